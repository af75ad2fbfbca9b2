/*
 * Bridges a Unity game to the QuickSDK channel SDK. Unity calls the overridden BaseActivity hooks
 * such as Login, Pay, CreateRole and Exit, which switch to the UI thread and call QuickSDK.
 * Notifiers registered in onCreate report results back to Unity through U3DInterface.SendMessage;
 * they are set before Sdk init runs, and init waits for runtime permissions when BuildConfig lists
 * any. Login and switch-account store token, username and userID for later analytics events, and
 * the init flag gates every custom event sent through Point. Inherited role fields such as zoneId
 * and roleLevel are packed into GameRoleInfo for role reports and payments, and each lifecycle
 * callback is forwarded to Sdk.
 */
package com.alvevo.xinrong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.tormerel.jtlyanalyticsV2.Point;
import com.kwai.monitor.payload.TurboHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tsml.test.BuildConfig;
import com.unity3d.player.UnityPlayer;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate; the anonymous Runnables and notifiers pass it as the Activity for QuickSDK
     * calls.
     */
    private Activity _activity;

    /**
     * Request code for the startup permission request; onRequestPermissionsResult only starts init
     * for this code, so the microphone request with code 234 does not re-run init.
     */
    private static final int REQUESTCODE = 415;
    /**
     * These three are filled by the login and switch-account notifiers and stay empty until the
     * first successful login.
     */
    private String username = "";
    private String token = "";
    private String userID = "";
    /**
     * Set true only by the init success callback; submitOrdinaryEventsData drops every event while
     * it is false.
     */
    private boolean init = false;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        Print("渠道：" + TurboHelper.getChannel(this));
        // Notifiers are registered before any Sdk init call below, so the init result reaches
        // them.
        initQkNotifiers();


        // When the build lists permissions, init waits until all are already granted or the
        // permission dialog returns; with an empty list it runs at once.
        String[] PERMISSION_ARRAY = BuildConfig.PERMISSION_ARRAY;
        if (PERMISSION_ARRAY.length > 0) {
            try {
                boolean lacksPermission = false;
                // Stops at the first missing permission, since one missing entry is enough to
                // request the whole array.
                for (String permission : PERMISSION_ARRAY) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        lacksPermission = true;
                        break;
                    }
                }
                if (lacksPermission) {
                    ActivityCompat.requestPermissions(this, PERMISSION_ARRAY, REQUESTCODE);
                } else {
                    Sdk.getInstance().init(this, this.getProductCode(), this.getProductKey());

                }
            } catch (Exception e) {
                // If the check throws, it falls back to requesting, so init still happens through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PERMISSION_ARRAY, REQUESTCODE);
            }
        } else {
            Sdk.getInstance().init(this, this.getProductCode(), this.getProductKey());
        }
        // Runs whether or not init was deferred, so the SDK always receives onCreate.
        Sdk.getInstance().onCreate(this);
    }

    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Sets both the local init flag and the inherited sdkInit; the device-info calls
                // run only if Unity is already up and times is not 1, and setting times to 1 stops
                // them running again here.
                init = true;
                sdkInit = true;
                Print("初始化成功");
                Point.initThirdAfterAgreedProtocol(MainActivity.this);
                if (unityInit && times != 1) {
                    Initmobileinfo();
                    GetNetState();
                    GetMobileInfo();
                    times = 1;
                }
                // These events are sent after init is set to true, because
                // submitOrdinaryEventsData ignores events while it is false.
                sendphonedate(MainActivity.this, "100");
                submitOrdinaryEventsData("open_game", null);
                submitOrdinaryEventsData("sdk_activate", null);
            }

            @Override
            public void onFailed(String message, String error) {
                Print("初始化失败：");
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {



				Print("登录成功:" + userInfo.getUserName() + " , " + getPackageName());
                // Stores the credentials for later events and logout; the switch-account notifier
                // overwrites them the same way.
                token = userInfo.getToken();
                username = userInfo.getUserName();
                userID = userInfo.getUID();

                // The account_id JSON is passed as a string and turned back into a map by
                // getParams; if put fails the object stays empty and the events are still sent.
                JSONObject json = new JSONObject();
                try {
                    json.put("account_id", userID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String point_json = json.toString();
                if (point_json != null) {
                    submitOrdinaryEventsData("sdk_login", point_json);
                    submitOrdinaryEventsData("sdk_login_notification", point_json);
                }
                // Attaches the user to Point with an empty third field and the oaid taken from
                // Point's public data map.
                Point.setUserData(userID, username, "", Point.getPublicData(MainActivity.this).get("oaid"));

                // Unity receives the token under both token and code, and the UID under both
                // userId and uid.
                JSONObject result = new JSONObject();
                try {
                    result.put("token", token);
					result.put("userId", userID);
                    result.put("uid", userID);
					result.put("username", username);
					result.put("code", token);
					U3DInterface.SendMessage(MessageType.ON_LOGIN, result.toString());
                } catch (JSONException e) {
                    // A JSON failure here is rethrown, unlike the analytics JSON above, which is
                    // only logged.
                    throw new RuntimeException(e);
                }





            }

            @Override
            public void onCancel() {
                Print("登录取消");
            }

            @Override
            public void onFailed(String message, String error) {
                Print("登录失败");
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Print("注销成功");
                // Uses the userID from the last login; it is not cleared here, so later events
                // still carry it.
                JSONObject json = new JSONObject();
                try {
                    json.put("account_id", userID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                submitOrdinaryEventsData("sdk_account_logout", json.toString());
                // Unity gets a null payload for logout.
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
            }

            @Override
            public void onFailed(String message, String error) {
                Print("注销失败");
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Print("切换账号成功:" + userInfo.getUserName());
                JSONObject json = new JSONObject();
                try {
                    // Credentials are replaced before the payload is built, so later events use
                    // the new account; unlike login, no analytics events are sent here.
                    token = userInfo.getToken();
                    username = userInfo.getUserName();
                    userID = userInfo.getUID();
                    json.put("token", token);
                    json.put("userId", userID);
                    json.put("uid", userID);
                    json.put("username", username);
                    json.put("code", token);

                    U3DInterface.SendMessage(MessageType.ON_CHANGE_USER, json.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                Print("切换账号取消");
            }

            @Override
            public void onFailed(String message, String error) {
                Print("切换账号失败");
            }
        });

        // Pay results are only logged; Unity is not notified from these callbacks.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderID, String extrasParams, String message) {
                Print("支付成功");
            }

            @Override
            public void onCancel(String extrasParams) {
                Print("支付取消");
            }

            @Override
            public void onFailed(String orderID, String extrasParams, String message) {
                Print("支付失败");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Print("退出成功");
                // Pushes a final role report with false before the process is ended.
                Report(false);
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String error) {
                Print("退出失败");
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result for REQUESTCODE starts init, whether or not the permissions were granted;
        // other codes are ignored.
        switch (requestCode) {
            case REQUESTCODE: {
                Sdk.getInstance().init(this, this.getProductCode(), this.getProductKey());
                break;
            }
        }
    }

    @Override
    public void CreateRole(String role_info)//上报创建角色信息
    {
        // The parent call runs first, so Report, queued on the UI thread, sees any role fields it
        // updates; true is passed only here, every other report passes false.
        super.CreateRole(role_info);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(true);
            }
        });
    }

    @Override
    public void RenewRoleName(String name) {
        super.RenewRoleName(name);
    }

    @Override
    public void UpdateLevel(String role_info)//角色升级
    {
        super.UpdateLevel(role_info);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(false);
            }
        });
    }

    @Override
    public void UpdatePlayerInfo(String role_info)//角色初始信息改变
    {
        super.UpdatePlayerInfo(role_info);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(false);
            }
        });
    }

    @Override
    public void Login()//登录  //渠道帐号体系
    {
        // Both Login overloads ignore any message and open the QuickSDK login on the UI thread;
        // the result arrives in the LoginNotifier.
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                login();
            }
        });
    }

    @Override
    public void Login(String msg) {
        super.Login(msg);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                login();
            }
        });
    }

    public void login() {
        User.getInstance().login(_activity);
    }

    @Override
    public void LoginOut() {
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("sdk logout");
                // The LogoutNotifier then sends the logout event and tells Unity.
                User.getInstance().logout(_activity);
            }
        });
    }


    /**
     * Expects payInfo JSON with orderId, productId and myParam; myParam is split on spaces and
     * needs at least four fields: price at index 0, an extras string at 1 and a goods token at 3.
     */
    @Override
    public void Pay(final String payInfo)//充值
    {
        super.Pay(payInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject(payInfo);
                    Print("支付参数：" + payInfo);
                    String cpOrderID = json.getString("orderId");
                    String productId = json.getString("productId");
                    String myParam = json.getString("myParam");
                    String[] parts = myParam.split(" ");
                    // Fewer than four fields shows a toast and places no order.
                    if (parts.length < 4) {
                        Toast.makeText(MainActivity.this, "支付参数错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String extrasParams = parts[1];
                    // Only the part of field 1 before the first '|' is kept and joined with the
                    // order id, e.g. "a|b" with order 77 becomes "a|77".
                    String[] extrasParts = extrasParams.split("\\|");
                    extrasParams = extrasParts[0] + "|" + cpOrderID;
                    // Digits in field 3 give the count and its non-digits give the goods name,
                    // e.g. "10gems" gives count 10 and name "gems"; a token with no digits gives
                    // count 1.
                    int amount = getNumber(parts[3]);
                    // An empty or unparsable price becomes 0.
                    double price = ConvertFloat(parts[0], 0);
                    Print("支付变量：" + "price==" + price);

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(zoneId);
                    gameRoleInfo.setServerName(zoneName);
                    gameRoleInfo.setGameRoleName(roleName);
                    gameRoleInfo.setGameRoleID(roleId);
                    // roleCTime is read as milliseconds and sent as whole seconds, e.g. 1234567
                    // becomes "1234"; a missing or bad value gives "0".
                    gameRoleInfo.setRoleCreateTime(String.valueOf(ConvertLong(roleCTime, 0) / 1000));
                    gameRoleInfo.setGameUserLevel(roleLevel);
                    gameRoleInfo.setVipLevel(vip);
                    gameRoleInfo.setGameBalance(balance);
                    gameRoleInfo.setPartyName(partyName);//仙盟
                    gameRoleInfo.setGameRolePower(rolePower);

                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(cpOrderID);  //订单号
                    orderInfo.setGoodsName(getGoodsName(parts[3]));//商品名称
                    orderInfo.setCount(amount);  //购买数量
                    orderInfo.setAmount(price); //支付金额
                    orderInfo.setGoodsID(productId); //商品ID
                    orderInfo.setGoodsDesc(getGoodsName(parts[3])); //商品描述
                    orderInfo.setPrice(price);
                    orderInfo.setExtrasParams(extrasParams);

                    //QuickSDK提供用户系统托管,用户的升级信息、金额信息.
                    User.getInstance().setGameRoleInfo(_activity, gameRoleInfo, false);
                    // Role info is pushed just before paying; the outcome comes back through the
                    // PayNotifier.
                    Payment.getInstance().pay(_activity, orderInfo, gameRoleInfo);
                    Print("支付参数===amount:" + orderInfo.getAmount() + " ===price: " + orderInfo.getPrice());

                } catch (JSONException e) {
                    // A missing key or bad JSON ends here with no order placed and no message to
                    // the player.
                    e.printStackTrace();
                }
            }
        });
    }


    public void submitGiftCode(String giftcode) {

    }

    public void ShowService() {
        UnityPlayer.currentActivity.runOnUiThread(() -> Print("打开客服"));
    }

    public void OpenUserCenter() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Print("打开个人中心");
            }
        });
    }

    /**
     * msg is split on spaces and its first field becomes rolePower, so the final report carries
     * the latest power.
     */
    @Override
    public void Exit(String msg) {
        Print("MainActivity.Exit:" + msg);
        String[] parts = msg.split(" ");
        rolePower= parts[0];

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Print("退出游戏");
				// If QuickSDK shows its own exit dialog, its ExitNotifier does the report and
				// exit; otherwise a local confirm dialog reports, calls Sdk exit and ends the
				// process, and cancel does nothing.
				if(QuickSDK.getInstance().isShowExitDialog())
					Sdk.getInstance().exit(_activity);
				else{
					new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("是否退出游戏?")
                        .setPositiveButton("确定",new  DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Report(false);
                        Sdk.getInstance().exit(MainActivity.this);
                        System.exit(0);
                    }
                }).setNegativeButton("取消", null).show();
				}
            }
        });
    }

    public void DownloadChannelApp() {//一元App
        // The extended function is called only when the channel reports it supported; otherwise
        // nothing happens.
        if (Extend.getInstance().isFunctionSupported(17284)) {
            Extend.getInstance().callFunctionWithParams(this, 17284, "yiyuan://yuewan/mainPage?jumpFlag=UO25AOMYIw6tNYZG8dgv31");
        }
    }

    public void OpenChannelCommunity() {
        //一元App社区
        if (Extend.getInstance().isFunctionSupported(17284)) {
            Extend.getInstance().callFunctionWithParams(this, 17284, "yiyuan://yuewan/mainPage?jumpFlag=BnDJTrAiIG28vVxsZFLEy3");
        }
    }


    /**
     * Only trigger_levelup is handled: its after_power_value replaces rolePower, a value without
     * that key leaves rolePower unchanged, and other names are ignored.
     */
    public void getPowerValue(String name, String value) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (name.equals("trigger_levelup")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(value);
                        rolePower = json.has("after_power_value") ? json.getString("after_power_value") : rolePower;
                        Print("rolePower==" + rolePower);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Events sent before init succeeds are dropped, not queued; both branches go through
     * getParams, which gives an empty map for null.
     */
    public void submitOrdinaryEventsData(String type, String point_json) {
        Print("type==" + type + " point.json==" + point_json);
        if (init) {
            try {
                if (point_json == null) {
                    Point.doCustomizeEvent(this, type, getParams(null));
                } else {
                    Point.doCustomizeEvent(this, type, getParams(point_json));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns a flat JSON object into a map of string values, e.g. {"account_id":5} gives
     * account_id="5"; null or unparsable input gives an empty map.
     */
    public static HashMap<String, Object> getParams(String point_json) {
        Print("getParams==" + point_json);
        HashMap<String, Object> map = new HashMap<>();
        if (point_json == null) {
            return map;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(point_json);
            Iterator<String> keys = json.keys();
            String key = null;
            String value = null;
            while (keys.hasNext()) {
                key = keys.next();
                value = json.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onBeginSpeaking() {
        super.onBeginSpeaking();

        String[] PERMISSION_MIC = {Manifest.permission.RECORD_AUDIO};
        // Asks only when the microphone is not yet granted; the result uses code 234, which
        // onRequestPermissionsResult ignores.
        if (ContextCompat.checkSelfPermission(this, PERMISSION_MIC[0]) != PackageManager.PERMISSION_GRANTED) {
            Print("开始获取语音权限");
            ActivityCompat.requestPermissions(this, PERMISSION_MIC, 234);
        }


    }


    /**
     * Looks up the app's label resource; any failure returns the empty string.
     */
    public static String getAppName(Context context) {
        String applicationName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            applicationName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return applicationName;
    }


    /**
     * Keeps every non-digit character in order and drops the digits.
     */
    private String getGoodsName(String text) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);

        StringBuilder buffer = new StringBuilder();
        while (m.find()) {
            buffer.append(m.group());
        }

        return buffer.toString();
    }

    /**
     * Joins all digits in order, so "1a2" gives 12; text with no digits gives 1.
     */
    private int getNumber(String text) {
        String regEx = "[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);

        StringBuilder buffer = new StringBuilder();
        while (m.find()) {
            buffer.append(m.group());
        }

        if (buffer.toString().isEmpty()) {
            buffer.append(1);
        }

        return Integer.parseInt(buffer.toString());
    }

    private int ConvertInt(String text, int def) {
        if (text != null && !text.isEmpty()) {
            try {
                return Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    /**
     * Returns def for null, empty or unparsable text, logging the parse error.
     */
    private long ConvertLong(String text, long def) {
        if (text != null && !text.isEmpty()) {
            try {
                return Long.parseLong(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    /**
     * Same fallback rules as ConvertLong, but parses a float.
     */
    private float ConvertFloat(String text, long def) {
        if (text != null && !text.isEmpty()) {
            try {
                return Float.parseFloat(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }


    /**
     * Builds the full GameRoleInfo from the inherited role fields and hands it to QuickSDK;
     * gender, party role, profession and friend list are fixed values, not taken from the game.
     */
    private void Report(boolean type) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(zoneId);
        roleInfo.setServerName(zoneName);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameBalance(balance);
        roleInfo.setVipLevel(vip);
        roleInfo.setGameUserLevel(roleLevel);
        roleInfo.setPartyName(partyName);
        roleInfo.setRoleCreateTime(String.valueOf(ConvertLong(roleCTime, 0) / 1000));
        roleInfo.setPartyId(partyId);
        roleInfo.setGameRoleGender("男");
        roleInfo.setGameRolePower(rolePower);
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("无");
        roleInfo.setProfessionId("无");
        roleInfo.setProfession("无");
        roleInfo.setFriendlist("无");
        User.getInstance().setGameRoleInfo(this, roleInfo, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the SDK can handle its own requests.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // onPause notifies the SDK before super, while the other lifecycle callbacks call super
        // first.
        Sdk.getInstance().onPause(this);
        super.onPause();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }


}
