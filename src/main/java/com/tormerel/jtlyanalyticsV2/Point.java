/*
 * Gathers a fixed set of public fields from SDKInfoCache, lets the app add account values to that
 * cache, and posts custom events to a server named in the manifest. initThirdAfterAgreedProtocol
 * installs DevicePointDataProxy as the cache's source. getPublicData then reads each field through
 * the cache, and doCustomizeEvent wraps that map with the event name and params into one JSON
 * body. The body is built on the caller's thread and only the HTTP post runs on a new thread, so
 * the call returns before the server answers.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tormerel.jtlyanalyticsV2.plugin.DevicePointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The analytics library's entry: public data, account data and custom events.
 */
public class Point {
    private static final String TAG = "Point";
    /**
     * The manifest meta-data that names the analytics server.
     */
    private static final String SERVER_META = "ANALYTICS_SERVER";
    /**
     * Each of these 34 names becomes one key of getPublicData's map, and so of every event's
     * public object.
     */
    private static final String[] PUBLIC_FIELDS = {"session_id", "channel_sort_id", "package_name",
            "subpackage_id", "ad_extend_id", "idfa", "idfv", "imei", "oaid", "android_id", "imsi", "uuid",
            "channel_id", "ad_id", "app_instance_id", "appsflyer_id", "sdk_server_type", "sdk_package_type",
            "sdk_ui_type", "sdk_version", "sdk_build", "app_version", "app_build", "os_version",
            "platform_type", "device_model", "user_agent", "account_id", "account_num",
            "channel_account_id", "phone", "is_simulator", "sdk_analysis_version", "sdk_analysis_build"};

    /**
     * Called once the user has agreed to the privacy terms: from here SDKInfoCache reads the device.
     */
    public static void initThirdAfterAgreedProtocol(Activity activity) {
        SDKInfoCache.getInstance().setPointDataProxy(new DevicePointDataProxy());
    }

    /**
     * Makes one cache lookup per name in PUBLIC_FIELDS, so the map always has 34 entries. HashMap
     * keeps no order, so the key order in the JSON is not fixed.
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        for (String name : PUBLIC_FIELDS) {
            data.put(name, SDKInfoCache.getInstance().getValueByCache(context, name));
        }
        return data;
    }

    /**
     * Later lookups of account_id, account_num, channel_account_id and oaid return these values.
     */
    public static void setUserData(String accountId, String accountNum, String channelAccountId, String oaid) {
        // The keys use the same names as PUBLIC_FIELDS, so the next getPublicData and every later
        // event carry these values.
        HashMap<String, Object> user = new HashMap<>();
        user.put("account_id", accountId);
        user.put("account_num", accountNum);
        user.put("channel_account_id", channelAccountId);
        user.put("oaid", oaid);
        SDKInfoCache.getInstance().addDataToCache(user);
    }

    /**
     * Posts {"event_name", "public", "params"} as JSON to the analytics server, off the calling
     * thread.
     */
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
        // server and body are final so the anonymous Runnable can read them, and both are fixed
        // before the thread starts.
        final String server;
        final String body;
        try {
            // With no meta-data bundle this line throws, and the catch below logs the event and
            // drops it. A bundle without the key gives null, which fails later at new URL inside
            // the thread.
            server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_META);
            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            event.put("public", new JSONObject(getPublicData(context)));
            event.put("params", new JSONObject(params));
            body = event.toString();
        } catch (Exception e) {
            Log.e(TAG, "doCustomizeEvent " + eventName, e);
            return;
        }
        // Each event gets a new thread, and nothing queues or retries, so a failed post is only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("content-type", "application/json");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // Opening the response stream completes the exchange. A status of 400 or more
                    // makes it throw, and the catch logs that.
                    connection.getInputStream().close();
                } catch (Exception e) {
                    Log.e(TAG, "doCustomizeEvent post failed", e);
                }
            }
        }).start();
    }

    // No Google or AppsFlyer SDK is bundled, so these ids are "".
    public static String getGoogleADID(Context context) {
        return "";
    }

    public static String getGoogleAppInstanceId(Context context) {
        return "";
    }

    public static String getAFId(Context context) {
        return "";
    }
}
