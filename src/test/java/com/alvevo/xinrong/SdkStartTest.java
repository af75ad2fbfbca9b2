/*
 * Robolectric tests that start MainActivity through AppTestSupport and check what it does at
 * start-up. The checks look at three outputs: log lines under the "QuickSDK" tag, requests
 * captured by awaitRequest, and messages for Unity read back with unity(name). Together they cover
 * SDK init with and without granted permissions, the device record and analytics events, the
 * naming and reporting of network state, config values read from assets and the notice URL built
 * from them, and the handing of every lifecycle event to Sdk.
 */
package com.alvevo.xinrong;

import static com.alvevo.xinrong.AppTestSupport.awaitRequest;
import static com.alvevo.xinrong.AppTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tsml.test.BuildConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void grantedStartInitsAtOnceAndSendsDeviceRecordAndEvents() throws Exception {
        // With true the test expects init to be logged at once, with no permission result needed;
        // the next test passes false and gets a permission request instead.
        MainActivity activity = AppTestSupport.startMain(true);
        // Sdk.init logs "init " plus the product code, so this line also pins the product code to
        // "local-product".
        assertTrue(AppTestSupport.logged("QuickSDK", "Sdk.init local-product"));
        String device = BaseActivity.getdevicemd5(activity);
        assertFalse(device.isEmpty());
        // All the fragments are expected in the same device request, and custom_device must equal
        // the md5 that getdevicemd5 gives for this activity.
        assertNotNull(awaitRequest("POST /connector/client func=device", "&location=100", "&package=local",
                "&custom_device=" + device, "&package_name=com.tsml.test"));
        // Both analytics events below must carry the same uuid that Point's public data reports.
        String uuid = com.tormerel.jtlyanalyticsV2.Point.getPublicData(activity).get("uuid");
        assertNotNull(awaitRequest("POST /analytics", "\"event_name\":\"open_game\"", uuid));
        assertNotNull(awaitRequest("POST /analytics", "\"event_name\":\"sdk_activate\"", uuid));
    }

    @Test
    public void missingPermissionsWaitForTheResultAndDeviceInfoGoesToUnityOnce() throws Exception {
        MainActivity activity = AppTestSupport.startMain(false);
        assertEquals(415, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing from init is logged yet, because init waits for the permission result.
        assertFalse(AppTestSupport.logged("QuickSDK", "Sdk.init"));

        // An Init call before the permission result sends no ON_GET_INFO message.
        activity.Init();
        assertTrue(unity("ON_GET_INFO").isEmpty());
        // A denied result still lets init go ahead, and it sends the device info once.
        activity.onRequestPermissionsResult(415, BuildConfig.PERMISSION_ARRAY, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppTestSupport.logged("QuickSDK", "Sdk.init"));
        assertEquals(1, unity("ON_GET_INFO").size());
        JSONObject info = new JSONObject(unity("ON_GET_INFO").get(0));
        assertEquals("local", info.getString("package"));
        assertEquals("com.tsml.test", info.getString("package_name"));

        // A second Init must not send ON_GET_INFO again, so the count stays at 1.
        activity.Init();
        assertEquals(1, unity("ON_GET_INFO").size());
    }

    @Test
    public void netStateIsNamedByTypeAndChangesReachUnityOnlyWhenTheTypeChanges() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.setBackgroundDataSetting(true);
        // Each row is {network type, mobile subtype}, and its expected name sits at the same index
        // of names: LTE gives "4g", HSDPA gives "3g", EDGE gives "2g", and NR, which is not
        // mapped, gives "null".
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 0}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR}};
        String[] names = {"wifi", "4g", "3g", "2g", "null"};
        for (int i = 0; i < cases.length; i++) {
            shadow.setActiveNetworkInfo(connected(cases[i][0], cases[i][1]));
            assertEquals(names[i], activity.GetNetState());
        }
        // No active network at all also gives "null".
        shadow.setActiveNetworkInfo(null);
        assertEquals("null", activity.GetNetState());

        activity.Init();
        // Init registers a network callback, and the test drives the first one registered.
        ConnectivityManager.NetworkCallback callback = shadow.getNetworkCallbacks().iterator().next();
        int before = unity("ON_CHANGE_NET_STATE").size();
        // The state is still "null" here, so onLost brings no new message.
        callback.onLost(null);
        assertEquals(before, unity("ON_CHANGE_NET_STATE").size());
        shadow.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI, 0));
        // Two onAvailable calls with the same wifi network give exactly one message, because an
        // unchanged type is not reported again.
        callback.onAvailable(null);
        callback.onAvailable(null);
        assertEquals(before + 1, unity("ON_CHANGE_NET_STATE").size());
        assertEquals("wifi", AppTestSupport.lastUnity("ON_CHANGE_NET_STATE"));
        shadow.setActiveNetworkInfo(null);
        callback.onLost(null);
        assertEquals("null", AppTestSupport.lastUnity("ON_CHANGE_NET_STATE"));
    }

    private static NetworkInfo connected(int type, int subType) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void configIsReadFromAssetsAndNoticurlPicksHttpOnlyForPort9480() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // These values come from the SDK config in the test assets; a key that is missing gives ""
        // rather than null.
        assertEquals("1", activity.getChanncel());
        assertEquals("local", activity.getMarket());
        assertEquals("local-key", activity.getProductKey());
        assertEquals("", activity.getSdkConfig("Missing"));
        // Port 9480 gives http, another port such as 8443 gives https, and a host with no port
        // gives http.
        assertEquals("http://localhost:9480/connector/client", activity.getNoticurl());
        // getNoticurl must read sdkConfigJson on each call, because swapping the field changes the
        // URL.
        activity.sdkConfigJson = new JSONObject("{\"CenterServer\":\"localhost:8443\"}");
        assertEquals("https://localhost:8443/connector/client", activity.getNoticurl());
        activity.sdkConfigJson = new JSONObject("{\"CenterServer\":\"localhost\"}");
        assertEquals("http://localhost/connector/client", activity.getNoticurl());
    }

    @Test
    public void everyLifecycleEventIsHandedToSdk() throws Exception {
        // launchMain hands back the controller so that the test can step through the lifecycle
        // itself.
        ActivityController<MainActivity> controller = AppTestSupport.launchMain(true);
        // Stopping and then restarting covers onRestart, and newIntent covers onNewIntent.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        controller.get().OpenAlbum();
        // OpenAlbum starts an activity; answering it with result code 0 and no data brings
        // onActivityResult.
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), 0, null);
        controller.pause().stop().destroy();
        // Each event only has to appear in the log; the order is not checked.
        for (String event : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertTrue(event, AppTestSupport.logged("QuickSDK", "Sdk." + event));
        }
    }
}
