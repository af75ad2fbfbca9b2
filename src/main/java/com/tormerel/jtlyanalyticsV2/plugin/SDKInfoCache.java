/*
 * Supplies device, app and account fields by name, caching them in memory and, for a set of
 * identifiers, in SharedPreferences. getValueByCache is the main path: it returns a cached
 * non-empty value at once. Otherwise it maps the name to an index, takes the value from the
 * PointDataProxy, the package manager, android.os.Build or a fixed string, and caches it.
 * addDataToCache, clearValue and setAdExtendId write into the same static map, so they decide what
 * the next lookup returns. The persisted getters are a separate path that stores proxy answers in
 * the BASE_DATA_SP preferences file, and most lookups need setPointDataProxy to have been called
 * on the getInstance singleton first.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;
import java.util.Set;

public class SDKInfoCache {
    public String sdkVersion;
    public String SDK_BUILD_VERSION;
    /**
     * Static, so the instance methods and the static clearValue and setAdExtendId all read and
     * write this one map. A null or "" entry counts as a miss in getValueByCache.
     */
    private static HashMap<String, String> cacheMap = new HashMap<>();
    /**
     * "notset" marks that the proxy has not been asked yet. After the first answer, even null or
     * empty, getImeiFromCache and getImsiFromCache keep returning that answer for the life of the
     * process.
     */
    private static String imei = "notset";
    private static String imsi = "notset";
    /**
     * Created on the first getInstance call, and the same object is returned afterwards, since the
     * constructor is private.
     */
    private static SDKInfoCache instance;
    private static final String TAG = "Point";
    /**
     * Assigned only through setPointDataProxy. Until that call, every proxy-backed lookup falls
     * back to stored values or null.
     */
    private PointDataProxy pointDataProxy;

    /**
     * Read by the ad_extend_id case of getValueByCache. Changing it through setAdExtendId also
     * blanks that cached entry.
     */
    private static String adExtendId;

    /**
     * Per-instance map of the three MSA identifiers, kept apart from the static cacheMap.
     * getMSADeviceId returns this same map object, so changes made by callers show up here.
     */
    private HashMap<String, String> map = new HashMap<>();

    private SDKInfoCache() {
    }

    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }

        return instance;
    }

    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";

    public HashMap<String, String> getMSADeviceId() {
        return map;
    }

    /**
     * Each call replaces all three entries, and a null argument is stored as null under its key.
     */
    public void initDeviceIdentity(String aaid, String oaid, String vaid) {
        map.put(SDKInfoCache.OAID, oaid);
        map.put(SDKInfoCache.VAID, vaid);
        map.put(SDKInfoCache.AAID, aaid);
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    /**
     * Every SP_ key lives in the one preferences file named by SP_NAME, and each persisted getter
     * below owns one key.
     */
    private static String SP_NAME = "BASE_DATA_SP";
    private static String SP_IMEI = "BASE_DATA_IMEI";
    private static String SP_OAID = "BASE_DATA_OAID";
    private static String SP_ANDROIDID = "BASE_DATA_ANDROIDID";
    private static String SP_FIRSTUUID = "BASE_DATA_FIRSTUUID";
    private static String SP_IMSI = "BASE_DATA_IMSI";
    private static String SP_LOCALUUID = "BASE_DATA_LOCALUUID";
    private static String SP_PHONEMOD = "BASE_DATA_PHONEMOD";
    private static String SP_WEBVIEWUA = "BASE_DATA_WEBVIEWUA";
    private static String SP_SESSIONID = "BASE_DATA_SESSIONID";

    /**
     * A stored non-empty value wins. Otherwise the proxy is asked and its answer stored. An empty
     * answer is stored too, so the proxy is asked again next time. With no proxy set, the stored
     * value ("" when none) is returned, as in every persisted getter below.
     */
    public String getCurrentImei(Context context){
        // Only logs. The method still reads and returns the stored value.
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getCurrentImei");
        }
        // The "" default makes a missing key and a stored empty string look the same, and both
        // lead to a proxy call.
        String imei = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_IMEI,"");
        if(TextUtils.isEmpty(imei) && pointDataProxy != null) {
            imei = pointDataProxy.getCurrentImei(context);
            // apply() writes in the background, so the next read sees the value even if it has not
            // yet reached disk.
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_IMEI,imei).apply();
        }
        return imei;
    }

    /**
     * Stores under SP_OAID. The oaid case of getValueByCache calls the proxy directly and never
     * reads this stored value.
     */
    public String getOaid(Context context){
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getOaid");
        }
        String oaid = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_OAID,"");
        if(TextUtils.isEmpty(oaid) && pointDataProxy != null) {
            oaid = pointDataProxy.getOaid(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_OAID,oaid).apply();
        }
        return oaid;
    }

    public  String getAndroidId(Context context) {
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getAndroidId");
        }
        // Same read-then-fill pattern on SP_ANDROIDID, separate from the android_id case of
        // getValueByCache.
        String androidId = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_ANDROIDID,"");
        if(TextUtils.isEmpty(androidId) && pointDataProxy != null) {
            androidId = pointDataProxy.getAndroidId(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_ANDROIDID,androidId).apply();
        }
        return androidId;
    }

    public  String getIMSI(Context context) {
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getIMSI");
        }
        // Reads SP_IMSI, which is unrelated to the static imsi memo used by getValueByCache.
        String imsi = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_IMSI,"");
        if(TextUtils.isEmpty(imsi) && pointDataProxy != null) {
            imsi = pointDataProxy.getIMSI(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_IMSI,imsi).apply();
        }
        return imsi;
    }

    public String getLocalUUID( Context context) {
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getLocalUUID");
        }
        // The stored UUID is returned unchanged on every later call once it is non-empty, so it
        // stays stable across restarts.
        String uuid = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_LOCALUUID,"");
        if(TextUtils.isEmpty(uuid) && pointDataProxy != null) {
            uuid = pointDataProxy.getLocalUUID(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_LOCALUUID,uuid).apply();
        }
        return uuid;

    }

    public String getPhoneMod( Context context) {
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getPhoneMod");
        }
        String phoneMod = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_PHONEMOD,"");
        if(TextUtils.isEmpty(phoneMod) && pointDataProxy != null) {
            phoneMod = pointDataProxy.getPhoneMod(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_PHONEMOD,phoneMod).apply();
        }
        return phoneMod;
    }

    public String getWebViewUA( Context context) {
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getWebViewUA");
        }
        String webViewUA = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_WEBVIEWUA,"");
        if(TextUtils.isEmpty(webViewUA) && pointDataProxy != null) {
            webViewUA = pointDataProxy.getWebViewUA(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_WEBVIEWUA,webViewUA).apply();
        }
        return webViewUA;
    }

    public String getSessionId(Context context){
        if(pointDataProxy == null) {
            Log.e(TAG,"pointDataProxy is null getWebViewUA");
        }
        // Once a non-empty session id is stored, every later call returns it, across restarts,
        // without asking the proxy.
        String sessionId = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(SP_SESSIONID,"");
        if(TextUtils.isEmpty(sessionId) && pointDataProxy != null) {
            sessionId = pointDataProxy.getSessionId(context);
            context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putString(SP_SESSIONID,sessionId).apply();
        }
        return sessionId;
    }

    /**
     * Values go through String.valueOf; a null value is cached as null, so getValueByCache derives
     * it again.
     */
    public void addDataToCache(HashMap<String, Object> eventMap) {
        // Keys already in the cache are overwritten, and keys missing from eventMap keep their
        // cached values.
        Set<String> set = eventMap.keySet();
        for (String key : set) {
            Object value = eventMap.get(key);
            // For example, {"channel_id": 12} caches "12", so a later getValueByCache(context,
            // "channel_id") returns "12" without asking the proxy.
            cacheMap.put(key, value == null ? null : String.valueOf(value));
        }
    }


    /**
     * Returns the cached value if non-empty. Otherwise the name is mapped to an index, the value
     * derived and the result cached. An unknown name leaves index -1, so null is cached and
     * returned. The fields the proxy serves are null, a miss, while no proxy is set.
     */
    public String getValueByCache(Context context, String sName) {
        String sValue = cacheMap.get(sName);
        if (TextUtils.isEmpty(sValue)) {
            int index = -1;
            // The first switch only turns the name into an index and the second derives the value,
            // so a new field needs a case in both. sName must not be null, because switching on a
            // null String throws NullPointerException.
            switch (sName) {
                case "session_id":
                    index = 0;
                    break;
                case "channel_sort_id":
                    index = 1;
                    break;
                case "package_name":
                    index = 2;
                    break;
                case "subpackage_id":
                    index = 3;
                    break;
                case "ad_extend_id":
                    index = 4;
                    break;
                case "idfa":
                    index = 5;
                    break;
                case "idfv":
                    index = 6;
                    break;
                case "imei":
                    index = 7;
                    break;
                case "oaid":
                    index = 8;
                    break;
                case "android_id":
                    index = 9;
                    break;
                case "imsi":
                    index = 10;
                    break;
                case "uuid":
                    index = 11;
                    break;
                case "channel_id":
                    index = 12;
                    break;
                case "ad_id":
                    index = 13;
                    break;
                case "app_instance_id":
                    index = 14;
                    break;
                case "appsflyer_id":
                    index = 15;
                    break;
                case "sdk_server_type":
                    index = 16;
                    break;
                case "sdk_package_type":
                    index = 17;
                    break;
                case "sdk_ui_type":
                    index = 18;
                    break;
                case "sdk_version":
                    index = 19;
                    break;
                case "sdk_build":
                    index = 20;
                    break;
                case "app_version":
                    index = 21;
                    break;
                case "app_build":
                    index = 22;
                    break;
                case "os_version":
                    index = 23;
                    break;
                case "platform_type":
                    index = 24;
                    break;
                case "device_model":
                    index = 25;
                    break;
                case "user_agent":
                    index = 26;
                    break;
                case "account_id":
                    index = 27;
                    break;
                case "account_num":
                    index = 28;
                    break;
                case "channel_account_id":
                    index = 29;
                    break;
                case "phone":
                    index = 30;
                    break;
                case"is_simulator":
                    index=31;
                    break;
                case"sdk_analysis_version":
                    index=32;
                    break;
                case"sdk_analysis_build":
                    index=33;
                    break;
            }

            switch (index) {
                case 0:
                    // Proxy-backed cases give null with no proxy. That null is cached, so the next
                    // lookup tries again.
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSessionId(context);
                    break;
                case 1:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getChannelSortId(context);
                    break;
                case 2:
                    sValue = context.getPackageName();
                    break;
                case 3:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSubpackageId(context);
                    break;
                case 4:
                    // A null or empty adExtendId becomes "", which is cached but still a miss, so
                    // this case runs again on the next lookup.
                    if (TextUtils.isEmpty(getAdExtendId())) {
                        sValue = "";
                    } else {
                        sValue = getAdExtendId();
                    }
                    break;
                case 5:
                    // idfa and idfv are always "" here, so they are derived again on every call
                    // unless addDataToCache has supplied a non-empty value.
                    sValue = "";
                    break;
                case 6:
                    sValue = "";
                    break;
                case 7:
                    // Uses the static imei memo, not the SP_IMEI preference that getCurrentImei
                    // reads.
                    sValue = getImeiFromCache(context);
                    break;
                case 8:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getOaid(context);
                    break;
                case 9:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getAndroidId(context);
                    break;
                case 10:
                    sValue = getImsiFromCache(context);
                    break;
                case 11:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getLocalUUID(context);
                    break;
                case 12:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getChannelId(context);
                    break;
                case 13:
                    // Static Point helpers that are called whether or not a proxy is set.
                    sValue = Point.getGoogleADID(context);
                    break;
                case 14:
                    sValue = Point.getGoogleAppInstanceId(context);
                    break;
                case 15:
                    sValue = Point.getAFId(context);
                    break;
                case 16:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSdkServerType(context);
                    break;
                case 17:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getPackageType(context);
                    break;
                case 18:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSdkUiType(context);
                    break;
                case 19:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSdkVersion(context);
                    break;
                case 20:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getSdkBuild(context);
                    break;
                case 21:
                    // getVersionName returns "" when the package is not found, which stays a miss
                    // and is retried.
                    sValue = getVersionName(context);
                    break;
                case 22:
                    // The concatenation turns the int into text, so a failed lookup gives "0".
                    // That is non-empty and stays cached.
                    sValue = getVersionCode(context) + "";
                    break;
                case 23:
                    sValue = android.os.Build.VERSION.RELEASE;
                    break;
                case 24:
                    sValue = "Android";
                    break;
                case 25:
                    // Joined with an underscore: BRAND b and MODEL m give "b_m".
                    sValue = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
                    break;
                case 26:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getWebViewUA(context);
                    break;
                case 27:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getAccountId(context);
                    break;
                case 28:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getAccountNum(context);
                    break;
                case 29:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getChannelAccountId(context);
                    break;
                case 30:
                    sValue = pointDataProxy == null ? null : pointDataProxy.getPhone(context);
                    break;
                case 31:
                    // These last three cases return fixed strings without calling anything, so
                    // once cached they never change for the process.
                    sValue = "0";
                    break;
                case 32:
                    sValue = "3.0.2"+"_"+"2.1.7";
                    break;
                case 33:
                    sValue = "202405231359";
                    break;
            }
            // Stored even when null or empty. Only a non-empty result stops later lookups from
            // deriving the value again.
            cacheMap.put(sName, sValue);
        }
        return sValue;
    }

    /**
     * Null marks the key as a miss, so the next getValueByCache derives it again. For a name
     * outside the switch, that lookup caches null again.
     */
    public static void clearValue(String key) {
        Log.e(TAG, "clearValue == " + key);
        cacheMap.put(key, null);
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return versionCode;
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return versionName;
    }

    public static String getAdExtendId() {
        return adExtendId;
    }

    public static void setAdExtendId(String param) {
        // Blanks a non-empty cached entry so the next lookup derives it from the new value.
        // Example: cached "a", setAdExtendId("b"), and the next getValueByCache for ad_extend_id
        // runs its case and caches "b". An entry that is already empty is left alone.
        if (!TextUtils.isEmpty(cacheMap.get("ad_extend_id"))) {
            cacheMap.put("ad_extend_id", "");
        }
        adExtendId = param;
    }

    /**
     * With no proxy this returns null and leaves the memo at "notset", so the proxy is still asked
     * once one is set.
     */
    private String getImeiFromCache(Context context) {
        if (pointDataProxy == null) {
            return null;
        }

        // Only the sentinel starts a proxy call. A first answer of "" is kept for good, yet
        // getValueByCache keeps calling here because "" counts as a miss.
        if ("notset".equals(imei)) {
            imei = pointDataProxy.getCurrentImei(context);
        }
        return imei;
    }

    private String getImsiFromCache(Context context) {
        if (pointDataProxy == null) {
            return null;
        }
        // Same memo rule as for imei, independent of the SP_IMSI preference.
        if ("notset".equals(imsi)) {
            imsi = pointDataProxy.getIMSI(context);
        }
        return imsi;
    }
}
