/*
 * Shared helpers that start MainActivity the way the tests need and read back what it produced.
 * Unity messages and log checks come from Robolectric's ShadowLog. Server traffic comes from
 * StandInServer's request list, which launchMain empties so that a test never matches requests
 * left by an earlier one.
 */
package com.alvevo.xinrong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tsml.test.BuildConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Starts the app's parts as the program joins them, and reads what Unity and the servers got. */
final class AppTestSupport {

    static MainActivity startMain(boolean granted) throws Exception {
        // get() returns the activity after setup, that is, already created, started and resumed.
        return launchMain(granted).get();
    }

    static ActivityController<MainActivity> launchMain(boolean granted) throws Exception {
        StandInServer.start(StandInServer.PORT);
        StandInServer.requests.clear();
        if (granted) {
            // Granting before the build means MainActivity finds its permissions already held when
            // it starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BuildConfig.PERMISSION_ARRAY);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages Unity received for method, in order. */
    static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // For method ON_LOGIN, a log line SDKManager.ON_LOGIN: {...} yields {...}; lines for
            // other methods are skipped.
            String prefix = "SDKManager." + method + ": ";
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    static String lastUnity(String method) {
        List<String> messages = unity(method);
        // null means Unity got no such message, which tests tell apart from an empty message.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits up to 10 s for a request to the stand-in server that contains every part. */
    static String awaitRequest(String... parts) throws InterruptedException {
        // Analytics posts run on their own threads, so the list is polled 100 times with 100 ms
        // pauses. Every part must appear in the same request.
        for (int i = 0; i < 100; i++) {
            for (String request : StandInServer.requests) {
                boolean all = true;
                for (String part : parts) {
                    all &= request.contains(part);
                }
                if (all) {
                    return request;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
