/*
 * Checks the dialogs, screen data, album picking, channel calls, microphone request and small
 * helpers that MainActivity offers to Unity. Each test starts its own MainActivity with
 * permissions granted and drives it directly. The main looper is idled after clicks so that
 * dismissals and posted messages run. Results are read from the shown dialogs, logged Unity
 * messages, started intents and the clipboard.
 */
package com.alvevo.xinrong;

import static com.alvevo.xinrong.AppTestSupport.idle;
import static com.alvevo.xinrong.AppTestSupport.lastUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.quicksdk.Extend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Gives the last dialog shown; the cast holds because every dialog checked here is an
     * AlertDialog.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitWithParamsOpensOwnDialogAndCancelClosesIt() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // The first space-separated field becomes rolePower and the app's own exit dialog opens;
        // its negative button only dismisses it.
        activity.Exit("250 extra");
        assertEquals("250", activity.rolePower);
        AlertDialog dialog = latest();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sdkExitOpensOneDialogAtATimeAndCancelLetsItOpenAgain() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // With no parameter a different exit dialog opens. Calling again while it shows keeps the
        // same dialog, and after cancelling a new one opens.
        activity.Exit();
        AlertDialog dialog = latest();
        assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage());
        activity.Exit();
        assertSame(dialog, latest());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        activity.Exit();
        assertTrue(latest() != dialog && latest().isShowing());
    }

    @Test
    public void popupDialogClickTellsUnityToRetry() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // The first word becomes the button text and the rest becomes the message. The click sends
        // ON_CLICK_RETRY with an empty message, which lastUnity tells apart from no message.
        activity.PopupDialog("重试 网络断开");
        AlertDialog dialog = latest();
        assertEquals("网络断开", shadowOf(dialog).getMessage());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(lastUnity("ON_CLICK_RETRY"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", lastUnity("ON_CLICK_RETRY"));
    }

    @Test
    public void screenHightIsTheNotchHeightInPortraitAndWidthInLandscape() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launchMain(true);
        MainActivity activity = controller.get();
        // With no cutout nothing is sent to Unity at all.
        activity.GetScreenHight();
        assertNull(lastUnity("ScreenHight"));
        setNotch(activity);
        // The notch rect spans 100 to 180 across and 0 to 30 down, so portrait reports its height,
        // 30, and landscape reports its width, 180 minus 100, that is 80.
        activity.GetScreenHight();
        assertEquals("30", lastUnity("ScreenHight"));
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange applies the +land qualifier, and the cutout is set again before the
        // next call.
        controller.configurationChange();
        setNotch(activity);
        activity.GetScreenHight();
        assertEquals("80", lastUnity("ScreenHight"));
    }

    private static void setNotch(Activity activity) {
        // Only the top bound is set, with a safe top inset of 30 to match the rect's height.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 30, 0, 0), null, new Rect(100, 0, 180, 30), null, null));
    }

    @Test
    public void openAlbumSendsThePickedFilePathAndNothingWhenCancelled() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        ShadowActivity shadow = shadowOf(activity);
        activity.OpenAlbum();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Request code 1 links the result to the album pick, and a cancelled result sends nothing.
        assertEquals(1, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(lastUnity("OnOpenAlbum"));

        Uri image = Uri.parse("content://com.tsml.test.gallery/images/5");
        RoboCursor cursor = new RoboCursor();
        // The path comes from the DATA column of a query on the returned uri, so a one-row cursor
        // registered for that uri supplies it.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/a.png"}});
        shadowOf(activity.getContentResolver()).setCursor(image, cursor);
        activity.OpenAlbum();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("/sdcard/DCIM/a.png", lastUnity("OnOpenAlbum"));
    }

    @Test
    public void channelFunctionsAreCalledOnlyWhenSupported() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        activity.DownloadChannelApp();
        // Until Extend reports 17284 as supported, DownloadChannelApp calls nothing. Afterwards
        // both calls log that id, each with its own link argument.
        assertFalse(AppTestSupport.logged("QuickSDK", "callFunctionWithParams"));
        Extend.getInstance().setFunctionSupported(17284);
        activity.DownloadChannelApp();
        activity.OpenChannelCommunity();
        assertTrue(AppTestSupport.logged("QuickSDK", "17284 [yiyuan://yuewan/mainPage?jumpFlag=UO25AOMYIw6tNYZG8dgv31]"));
        assertTrue(AppTestSupport.logged("QuickSDK", "17284 [yiyuan://yuewan/mainPage?jumpFlag=BnDJTrAiIG28vVxsZFLEy3]"));
    }

    @Test
    public void beginSpeakingAsksForTheMicrophoneOnlyWhenMissing() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // Without RECORD_AUDIO the activity requests it with code 234. A new activity is built
        // after the grant because the first one would still report its old request.
        activity.onBeginSpeaking();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(234, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        granted.onBeginSpeaking();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void helpersUnityCalls() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // Missing assets give an empty string and missing meta-data gives null. getParams turns
        // every JSON value into a string, so 3 becomes "3", and null input gives an empty map.
        activity.setClipboard("invite-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.getFromAssets("sdkConfig.txt").contains("\"CenterServer\": \"localhost:9480\""));
        assertEquals("", activity.getFromAssets("missing.txt"));
        assertEquals("http://localhost:9480/analytics", BaseActivity.getManifestMeta(activity, "ANALYTICS_SERVER"));
        assertNull(BaseActivity.getManifestMeta(activity, "missing"));
        assertEquals("Game", MainActivity.getAppName(activity));
        // md5 returns the 32-character lower-case hex digest, the well-known value for abc, while
        // empty input gives an empty string rather than a digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BaseActivity.md5("abc"));
        assertEquals("", BaseActivity.md5(""));
        assertEquals("3", MainActivity.getParams("{\"account_id\":\"42\",\"n\":3}").get("n"));
        assertTrue(MainActivity.getParams(null).isEmpty());
    }
}
