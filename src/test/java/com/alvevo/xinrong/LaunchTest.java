/*
 * Checks SplashActivity's first-launch gate: the privacy dialog must be agreed to before
 * MainActivity starts. Agreeing stores agreeState 1 in the myData preferences. A second launch in
 * the same test reads that value and starts MainActivity with no dialog.
 */
package com.alvevo.xinrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAsksPrivacyThenLaterLaunchGoesStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idle();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // No activity is started while the dialog is still waiting for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(1, splash.getSharedPreferences("myData", Context.MODE_PRIVATE).getInt("agreeState", 0));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the latest dialog is what lets the null check below prove that the second
        // launch showed none.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
