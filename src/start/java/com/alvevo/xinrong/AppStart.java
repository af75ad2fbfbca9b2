/*
 * Runs the whole start-up as one JUnit test that prints what happens instead of asserting it.
 * Control goes from SplashActivity through its privacy dialog into MainActivity, using the intent
 * the splash started. The main looper is idled after each step so that posted work has run before
 * the next read.
 */
package com.alvevo.xinrong;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The app's start on this machine, where Robolectric is the Android host: it starts the stand-in
 * server, launches SplashActivity as the launcher does, answers the privacy terms and the
 * permission request as a new user who agrees, follows the app into MainActivity, and then calls
 * Init and Login as the Unity game does. The app's log, Unity's messages among it, goes to the
 * console. Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sending ShadowLog to standard output is what makes the app's log, Unity messages
        // included, appear in the console.
        ShadowLog.stream = System.out;
        StandInServer.start(StandInServer.PORT);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling runs the work SplashActivity posted, which is when the privacy dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // When no dialog was shown this step is skipped, and the splash's started intent is read
        // directly.
        if (privacy != null) {
            System.out.println("user sees: " + shadowOf(privacy).getTitle() + " / " + shadowOf(privacy).getMessage());
            privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash started " + next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so it starts with whatever the
        // splash put into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (asked != null) {
            // The app-level grant comes before the callback so that later permission checks in
            // MainActivity also pass. The result array has one PERMISSION_GRANTED per requested
            // permission; for one permission it is [PERMISSION_GRANTED].
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        main.Init();
        main.Login();
        // The two-second pause gives the analytics threads time to reach StandInServer before its
        // request count is printed.
        Thread.sleep(2000);
        System.out.println("MainActivity is running; the stand-in server got " + StandInServer.requests.size() + " requests");
    }
}
