/*
 * Bridges a Unity game activity to a set of SDK hooks: it keeps the current role's details as
 * strings, reads settings from a JSON asset, reports device and network details to the Unity side
 * through U3DInterface, and posts a device record to a configured server over HTTP. Unity-facing
 * methods such as CreateRole, UpdateLevel, Exit and PopupDialog take space-separated argument
 * strings and split them by position. Init registers a connectivity callback whose changes flow
 * through CheckNetStateChange into GetNetState, which both returns the network label and sends it
 * to Unity. The parsed config, the role fields, lastType and the isOpenExit flag are shared state
 * that these methods read and overwrite. Dialogs and the clipboard are always touched on the UI
 * thread, and the HTTP call is made on a new background thread.
 */
package com.alvevo.xinrong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tormerel.jtlyanalyticsV2.Point;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zhwq.mu.ISDK;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit every hook below; the empty or log-only ones (Login, LoginOut, ShowCenter,
 * Pay, ShieldPush, Initmobileinfo) do nothing here unless a subclass overrides them.
 */
public class BaseActivity extends UnityPlayerActivity implements ISDK {

    protected boolean isOpenExit = false;
    private Context mContext;
    /**
     * Static and set to true here, so every Print call writes to the debug log.
     */
    private static boolean isDebug = true;
    private SharedPreferences mSharedPreferences;
    /**
     * May stay null; Exit checks it and calls it only when the player confirms, before
     * System.exit.
     */
    public OnSureExitListener exitListener;

    /**
     * Told when the player confirms the exit dialog, just before the process ends.
     */
    public interface OnSureExitListener {
        void onSureExit();
    }

    /**
     * Role details kept as raw strings in the same order as the tokens of CreateRole; the values
     * below are defaults used until CreateRole or UpdatePlayerInfo replaces them.
     */
    public String roleCTime;
    public String roleId = "0";
    public String roleName = "";
    public String roleLevel = "1";
    public String zoneId = "1";
    public String zoneName = "测试服";
    public String balance = "0";
    public String vip = "0";
    public String partyName = "无";
    public String partyId = "0";
    public String rolePower="0";

     /**
      * Built lazily by the first getSdkConfig call; if reading or parsing fails it stays null, so
      * the next call tries the asset again.
      */
     JSONObject sdkConfigJson;

    /**
     * Static so static helpers such as getManifestMeta can log too; output depends only on
     * isDebug.
     */
    public static void Print(String msg) {
        if (isDebug)
            Log.d("lylx", msg);
    }

    private Activity mActivity;
    /**
     * unityInit records that Init ran; sdkInit is only read here, and times becomes 1 after the
     * one-time device-info steps in Init.
     */
    boolean unityInit=false, sdkInit=false;
    int times=0;
    int ret = 0;

    public String getSdkConfig(String key){
        String value=null;
        try {
            if(sdkConfigJson==null) {
                InputStream is = getAssets().open("sdkConfig.txt");
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                StringBuilder result = new StringBuilder();
                // Lines are joined without newlines, which leaves the JSON text's meaning
                // unchanged.
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }

                br.close();
                isr.close();
                sdkConfigJson = new org.json.JSONObject(result.toString());
            }
            value = "";
            switch (key){
                case "noticurl":
                    if(sdkConfigJson.has("CenterServer")){
                        value=sdkConfigJson.getString("CenterServer");
                    }
                    // A value ending in ":" such as "host:" splits into one part, so split[1]
                    // throws and the catch turns the result into null.
                    if(value.contains(":")){
                        String[] split = value.split(":");
                        // Only the exact port text "9480" picks http; any other port picks https.
                        if(split[1].equals("9480"))
                            value= "http://"+value+"/connector/client";
                        else
                            value= "https://"+value+"/connector/client";
                    }else if (!value.isEmpty()) {
                        value = "http://"+value+"/connector/client";
                    }
                    break;
                default:
                    if(sdkConfigJson.has(key)) {
                        value = sdkConfigJson.getString(key);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value=null;
        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Print("CommanBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        mContext = this;

        // notchScreenManager is a field initializer, so it already exists when onCreate runs.
        notchScreenManager.setDisplayInNotch(this);

        // Seconds since the epoch, used as the role creation time until CreateRole supplies one.
        roleCTime = String.valueOf(System.currentTimeMillis() / 1000);

        mSharedPreferences = getSharedPreferences("com.zhwq.jyjh.xfyy", MODE_PRIVATE);
    }

    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    private int ScreenHight=0;
    /**
     * The result arrives in an asynchronous callback. For each notch rectangle it sends the
     * rectangle's width in landscape or its height in portrait; for example a portrait rect with
     * top 0 and bottom 80 sends "80". It sends nothing without a notch or with an undefined
     * orientation, and with several rects ScreenHight keeps the last one.
     */
    public void GetScreenHight() {
        Print("CommonBaseActivity GetScreenHight");
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Print("Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Print("高度:"  + rect.bottom + "   "+rect.top+"   "+rect.left+"   "+rect.right);
                        int orientation = mContext.getResources().getConfiguration().orientation;
                        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {         //横屏
                            ScreenHight=rect.right-rect.left;
                            U3DInterface.Call("ScreenHight", ScreenHight+"");
                        }
                        else if(orientation == Configuration.ORIENTATION_PORTRAIT){          //竖屏
                            ScreenHight=rect.bottom-rect.top;
                            U3DInterface.Call("ScreenHight", ScreenHight+"");
                        }
                    }
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        // The network callback is unregistered here, so it can't keep reporting after the activity
        // is gone.
        SaveLastLoginTime();
        if (netCallback != null)
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(netCallback);
        super.onDestroy();
    }

    @Override
    public void Init() {
        Print("CommanBaseActivity.Init");
        unityInit=true;
        // The device-info steps run at most once, and only if sdkInit is already true when Init is
        // called; otherwise Init just registers the network callback.
        if(sdkInit&&times!=1) {
            Initmobileinfo();
            GetNetState();
            GetMobileInfo();
            times=1;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // An empty builder adds no extra transport or capability filter, so any network change can
        // trigger the callback.
        NetworkRequest request = new NetworkRequest.Builder()
                .build();

        // One callback at a time: a later Init replaces the earlier one, and onDestroy removes it.
        if (netCallback != null)
            connectivityManager.unregisterNetworkCallback(netCallback);
        // Both events funnel into CheckNetStateChange, which filters out repeats, so Unity hears
        // about a change only when the network type differs.
        netCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                CheckNetStateChange();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                CheckNetStateChange();
            }
        };
        connectivityManager.registerNetworkCallback(request, netCallback);
    }

    private ConnectivityManager.NetworkCallback netCallback;

    // 上次的网络状态
    int lastType = -1;

    /**
     * lastType is the network type last reported, with -1 meaning no usable network. Example: wifi
     * drops and mobile takes over; onLost and onAvailable both arrive, but only the first call
     * that sees TYPE_MOBILE differ from TYPE_WIFI calls GetNetState. A network with background
     * data disabled counts as none.
     */
    private void CheckNetStateChange() {
        Print("CommanBaseActivity.CheckNetStateChange");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        if (net != null && connectivityManager.getBackgroundDataSetting()) {
            if (lastType != net.getType()) {
                lastType = net.getType();
                GetNetState();
            }
        } else {
            if (lastType != -1) {
                lastType = -1;
                GetNetState();
            }
        }
    }

    @Override
    public void Login() {
        Print("CommanBaseActivity.Login");
    }

    public void Login(String loginName) {
        Print("CommanBaseActivity.LoginBylatform");
    }

    public void LoginOut() {
        Print("CommanBaseActivity.LoginOut");
    }

    /**
     * Expects at least 11 space-separated tokens in this order: id, name, level, zone id, zone
     * name, balance, vip, party name, party id, creation time, power. Fields are set one by one,
     * so with only 9 tokens the first nine change before role[9] throws
     * ArrayIndexOutOfBoundsException; a name with a space shifts every later field, and extra
     * tokens are ignored.
     */
    public void CreateRole(String roleInfo) {
        Print("CommanBaseActivity.CreateRole--" + roleInfo);
        String[] role = roleInfo.split(" ");
        roleId = role[0];
        roleName = role[1];
        roleLevel = role[2];
        zoneId = role[3];
        zoneName = role[4];
        balance = role[5];
        vip = role[6];
        partyName = role[7];
        partyId = role[8];
        roleCTime = role[9];
        rolePower = role[10];

        Print("roleCTime==" + roleCTime);
    }

    /**
     * Same token layout and failure behaviour as CreateRole.
     */
    public void UpdatePlayerInfo(String roleInfo) {
        Print("CommanBaseActivity.UpdatePlayerInfo--" + roleInfo);
        String[] role = roleInfo.split(" ");
        roleId = role[0];
        roleName = role[1];
        roleLevel = role[2];
        zoneId = role[3];
        zoneName = role[4];
        balance = role[5];
        vip = role[6];
        partyName = role[7];
        partyId = role[8];
        roleCTime = role[9];
        rolePower=role[10];

        Print("roleCTime==" + roleCTime);
    }

    public void RenewRoleName(String name) {
        Print("CommanBaseActivity.RenewRoleName:" + name);
        roleName = name;
    }

    /**
     * Expects "level power", for example "35 12000"; a single token sets roleLevel and then throws
     * on role[1].
     */
    public void UpdateLevel(String strlevel) {
        Print("CommanBaseActivity.UpdateLevel:" + strlevel);
        String[] role = strlevel.split(" ");
        roleLevel = role[0];
        rolePower=role[1];
    }

    public void ShowCenter() {
        Print("CommanBaseActivity.ShowCenter");
    }

    /**
     * Request code 1 is what onActivityResult checks to recognize the picker's reply.
     */
    public void OpenAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && Activity.RESULT_OK == resultCode) {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The MediaStore DATA column holds the file path of the chosen image; only the
                // first row is read.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String picPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    // Unity gets OnOpenAlbum only when the pick succeeded and a row came back; a
                    // cancelled pick sends nothing.
                    U3DInterface.Call("OnOpenAlbum", picPath);
                }
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Only the first token is used, as the role power; the rest are ignored before the normal exit
     * dialog is shown.
     */
    public void Exit(String exit_params) {
        Print("CommanBaseActivity.Exit:" + exit_params);
        String[] parts = exit_params.split(" ");
        rolePower = parts[0];
        Exit();
    }

    @Override
    public void Exit() {
        // isOpenExit stops a second confirmation dialog from opening while one is shown. It is set
        // before the dialog is posted to the UI thread and cleared only by the cancel button.
        if (!isOpenExit) {
            Print("CommanBaseActivity.Exit");
            isOpenExit = true;
            // The dialog is posted through UnityPlayer.currentActivity but built with this
            // activity as its context.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle("退出")
                            .setMessage("确定要退出游戏吗?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (exitListener != null)
                                        exitListener.onSureExit();
                                    dialog.dismiss();
                                    // The listener and dismiss run first, on the UI thread,
                                    // because System.exit ends the process at once.
                                    System.exit(0);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    isOpenExit = false;
                                }
                            }).create().show();
                }
            });
        }
    }

    @Override
    public void Pay(String pay_params) {
        Print("CommanBaseActivity.Pay: " + pay_params);
    }

    String dialogData;

    @Override
    public void PopupDialog(String data) {

        // The data is kept in a field until the button is clicked; each call's runnable shows that
        // call's own data.
        dialogData = data;
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs at least two tokens; the first is the button label and the second the
                // message, so "Retry Network lost" shows "Network" and drops "lost". One token
                // throws inside the runnable.
                String[] dataArray = data.split(" ");

                String buttonText = dataArray[0], messageText = dataArray[1];
                Print("CommanBaseActivity.PopupDialog: " + buttonText + "-" + messageText);
                AlertDialog rDialog = new AlertDialog.Builder(currentActivity)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage(messageText)
                        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Print("CommanBaseActivity.PopupDialog: onClick");
                                dialog.dismiss();
                                // Whatever the message text, the click always reports
                                // ON_CLICK_RETRY with an empty payload.
                                U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
                                dialogData = null;
                            }
                        }).create();
                // TYPE_APPLICATION makes the dialog an ordinary application window attached to the
                // activity.
                rDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                rDialog.show();
            }
        });
    }

    public void Initmobileinfo(){ }

    /**
     * Parsing and re-serializing the string before sending means an empty or unparseable result is
     * never sent to Unity.
     */
    public void GetMobileInfo(){
        String phoneJson = getPoneJson();
        Print("GetMobileInfo:"+phoneJson);
        if (TextUtils.isEmpty(phoneJson)){
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(phoneJson);
            U3DInterface.SendMessage(MessageType.ON_GET_INFO, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Merges build info, config values and the map from Point.getPublicData into one JSON string,
     * or returns "" if a put fails. With org.json, putting a null value removes the key, so a map
     * entry that is missing simply leaves that field out. AvailMemory is in MiB, and device is a
     * fresh random id on every call, so it differs between calls.
     */
    public String getPoneJson(){
        String json = "";
        JSONObject jsonobject = new JSONObject();
        try {
            HashMap<String, String> map =  Point.getPublicData(BaseActivity.this);

            //系统型号
            jsonobject.put("sys_model",Build.MODEL);
            //系统版本
            jsonobject.put("sys_version", Build.VERSION.RELEASE);
            jsonobject.put("mac", "0");
            jsonobject.put("uuid",map.get("uuid"));
            jsonobject.put("AvailMemory",GetAvailMemory());
            jsonobject.put("imei",map.get("imei"));
            jsonobject.put("custom_device", getdevicemd5(this));
            //包名
            jsonobject.put("package_name", getPackageName());
            jsonobject.put("imsi",map.get("imsi"));
            //渠道id
            jsonobject.put("channel", getChanncel());
            jsonobject.put("channelSortId", map.get("channel_sort_id"));
            jsonobject.put("AN_id",map.get("android_id"));
            jsonobject.put("package", getMarket());
            jsonobject.put("device",CheckValue(getTOtelId(this)));
            jsonobject.put("session_id",map.get("session_id"));
            return jsonobject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The context argument is not used. The result is 16 random lowercase letters followed by the
     * current time in milliseconds, so it is never empty and changes on every call.
     */
    public static String getTOtelId(Context context) {
        return getSmallLetter() + System.currentTimeMillis();
    }

    /**
     * Each character is 'a' plus a value from 0 to 25, so only a to z appear; a new Random is
     * created on every call.
     */
    public static String getSmallLetter() {
        StringBuffer sb = new StringBuffer();
        Random r = new Random();
        for (int i = 0; i < 16; i++) {
            sb.append((char) (r.nextInt(26) + 'a'));
        }
        return sb.toString();
    }

    //获取渠道号
    public  String  getChanncel(){
            return getSdkConfig("Channel");
    }

    /**
     * Like getChanncel and the two getters below, this returns getSdkConfig's result unchanged: ""
     * when the key is absent and null when the config can't be loaded.
     */
    public  String  getMarket(){
            return getSdkConfig("Market");
    }

    public  String  getProductCode(){
            return getSdkConfig("ProductCode");
    }

    public  String  getProductKey(){
            return getSdkConfig("ProductKey");
    }


    /**
     * The literal text "null" and the empty string both map to "0"; any other id is returned as
     * is.
     */
    public static String getAndroidId(Context context) {
        String deviceId =   Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId.equals("null")||deviceId.equals("")?"0":deviceId;
    }

    /**
     * Normalizes the same way as getAndroidId, so callers send "0" instead of an empty or "null"
     * value.
     */
    public static String CheckValue(String value){
        return value.equals("null")||value.equals("")?"0":value;
    }

    /**
     * Reads the id that sendphonedate saves under devicemd5; before the first sendphonedate call
     * it returns "".
     */
    public static String getdevicemd5(Context context) {
        return context.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).getString("devicemd5","");
    }

    public String getNoticurl(){
            return getSdkConfig("noticurl");
    }


    /**
     * Returns 32 lowercase hex characters, or "" for empty input or if MD5 is unavailable. Each
     * byte is masked to 0 to 255 and padded, so byte 0x0A becomes "0a" and byte -1 becomes "ff".
     * getBytes uses the platform default charset.
     */
    public static String md5(String message) {
        String digest = "";
        if (TextUtils.isEmpty(message)) {
            return digest;
        }
        try {
            //1. 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //2. 输入的字符串转换成字节数组
            byte[] inputByteArray = message.getBytes();
            //3. inputByteArray是输入字符串转换得到的字节数组
            byte[] resultByteArray = messageDigest.digest(inputByteArray);
            //4. 字节数组转换为 字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : resultByteArray) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String getSysModel() {
        return Build.MODEL;

    }
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;

    }

    /**
     * Sends param as the raw POST body and joins the response lines without separators. Any
     * failure, including a timeout after 10 seconds on connect or read, is logged and returns
     * whatever was read so far, often "". The call blocks, so it must run off the main thread, as
     * sendphonedate does.
     */
    public static String transport(String url,String param) {
        StringBuffer  result=new StringBuffer ();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("content-type","application/x-www-form-urlencoded");

            connection.setRequestProperty("charset", "UTF-8");

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);

            OutputStream out = connection.getOutputStream();
            DataOutputStream ds = new DataOutputStream(out);
            ds.write(param.getBytes("utf-8"));
            ds.flush();
            // Closing the output stream before reading is what completes the request body.
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf-8"));

            String line;
            while ((line=reader.readLine())!=null){
                result.append(line);

            }
            reader.close();

        }catch (Exception e){
            Log.i("lylx",String.valueOf(e.getMessage()));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return result.toString();
    }

    /**
     * Returns at once if no server URL is configured. Otherwise it makes sure a persistent device
     * id exists, builds the form body on the calling thread, and posts it on a new thread.
     */
    public void sendphonedate(Context context,String location) {
        String noticurl = getNoticurl();
        if (TextUtils.isEmpty(noticurl)){
            Log.i("lylx","noticurl null");
            return;
        }

        String devicemd5 = context.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).getString("devicemd5", "");
        Log.i("lylx","记录的custom_devicemd5 :"+devicemd5);
        // The stored id is the MD5 of a random time-based string, made only on the first run and
        // then reused; commit writes it synchronously so later reads in this call and getdevicemd5
        // see it.
        if (TextUtils.isEmpty(devicemd5)){
            String imei = CheckValue(getTOtelId(context));

            devicemd5 = md5(imei);
            context.getSharedPreferences("isfirstenter", Activity.MODE_PRIVATE).edit().putString("devicemd5", devicemd5).commit();
        }

        // Values that may hold '&', '=' or spaces are percent-encoded, so each stays one parameter.
        // Calling GetNetState here also sends ON_CHANGE_NET_STATE to Unity as a side effect.
        final String message = "func=device" +
                "&device=" + CheckValue(getTOtelId(context )) +
                "&package=" + Uri.encode(getMarket()) +
                "&location=" + Uri.encode(location) +
                "&mac=0" +
                "&sys_model=" + Uri.encode(getSysModel()) +
                "&sys_version=" + Uri.encode(getSysVersion()) +
                "&custom_device=" + devicemd5 +
                "&package_name=" + context.getPackageName() +
                "&network=" + GetNetState();
        Log.i("lylx","sendphonedate :"+message+"    "+  getNoticurl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getNoticurl is evaluated again here, so the asset config is read on this
                // background thread if it hasn't been parsed yet.
                String response = transport(getNoticurl(), message);
                Print("sendphonedate :"+response);
                // Success is recognized only when the whole response body is exactly "success";
                // any other reply is just logged.
                if (response.equals("success")){
                    Print("game enter upload success");
                }
            }
        }).start();
    }



    /**
     * Looks for the interface named wlan0 and formats its hardware address as colon-separated
     * lowercase hex, such as "02:00:00:00:00:00". The trailing colon is removed after the loop.
     * Returns "" when there is no such interface, no hardware address, or an exception.
     */
    public static String getWifiMacAddress(){
        String wifiAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        mac.append(String.format("%02x:", b));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    wifiAddress = mac.toString();
                    break;
                }
            }
        } catch (Exception e) {
        }
        return wifiAddress;
    }

    public static String getIMEI(Context context) {
        Log.e("lylx", "getImei");
        return "0";
    }


    public static String getIMSI(Context context) {
        Log.e("lylx", "getIMSI");
        return "0";
    }

    @Override
    protected void onStop() {
        super.onStop();
        SaveLastLoginTime();
    }

    private void SaveLastLoginTime() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns and sends to Unity one of "wifi", "4g", "3g", "2g" or "null". "null" covers no
     * active connection, a missing ConnectivityManager, non-wifi non-mobile types, and mobile
     * subtypes not listed here. The Unity message goes out on every call, including calls made
     * only to get the return value.
     */
    public String GetNetState() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        String net = "null";
        // 如果有网络可用
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                int netType = ni.getType();
                switch (netType) {
                    case ConnectivityManager.TYPE_WIFI:
                        net = "wifi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        int netSubtype = ni.getSubtype();
                        switch (netSubtype) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                net = "4g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                net = "3g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                net = "2g";
                                break;
                        }
                        break;
                }
            }
        }
        Print("CommanBaseActivity.GetNetState: " + net);
        U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, net);
        return net;
    }

    @Override
    public void ShieldPush(String is_shield) {
        Print("CommanBaseActivity.ShieldPush: " + is_shield);
    }

    /**
     * Available memory in whole MiB, rounded down; for example 1610612736 bytes gives 1536.
     */
    private long GetAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024 * 1024);
    }

    private long GetTotalMemory() {
        long total = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String str = br.readLine();
            String[] arr = str.split("\\s+");
            for (String s : arr) {
                Log.i(str, s + '\t');
            }
            total = Integer.parseInt(arr[1]) / 1024;
            br.close();
        } catch (Exception e) {
        }
        return total;
    }

    /**
     * Returns the meta-data value as text, so an integer meta-data entry 42 comes back as "42",
     * and returns null when the key or the package can't be found.
     */
    public static String getManifestMeta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(name);
            if (value == null) {
                Print("not found meta key = " + name);
                return null;
            }
            return value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Print("NameNotFoundException : not found meta key = " + name);
            return null;
        }
    }

    //拷贝文本到剪切板
    protected void setClipboard(final String text) {
        // The clipboard is set on the UI thread under the label "data"; the call returns before
        // the copy happens.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("data", text));
            }
        });

    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes it as UTF-8;
     * any exception leaves the result "".
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            //获取文件的字节数
            int length = in.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This and onStopSpeaking only log; they do nothing else here.
     */
    public void onBeginSpeaking(){
        BaseActivity.Print("语音SDK----开始说话");
    }

    public void onStopSpeaking(){
        BaseActivity.Print("语音SDK----录音结束");
    }

}
