/*
 * Robolectric tests that show RatingWarnDialog on a bare Activity and check its content and
 * buttons for each dialog type. Each callback appends its name to a shared string, so both which
 * callbacks ran and their order can be checked with one assert. The tests cover the HTML text,
 * which buttons are shown and what they say, that a click closes the dialog and reports it, and
 * how the static AddictionUtil.sdkType changes the button backgrounds.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tsml.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingWarnDialogTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity and an
     * empty calls string.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();
    private final RatingWarnDialog.WarnCallBackInterface callBack = new RatingWarnDialog.WarnCallBackInterface() {
        @Override
        public void cancel() {
            calls.append("cancel;");
        }

        @Override
        public void toreal() {
            calls.append("toreal;");
        }
    };

    /**
     * The dialog is shown as soon as it is built, so its views can be found straight away.
     */
    private RatingWarnDialog show(int type, String html) {
        RatingWarnDialog dialog = new RatingWarnDialog(activity, type, html, callBack);
        dialog.show();
        return dialog;
    }

    @Test
    public void touristTipShowsBothButtonsAndEachClickReachesTheCallback() {
        // The HTML is rendered, so the content view must show only the text without the bold tags.
        RatingWarnDialog dialog = show(RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP, "<b>还剩10分钟</b>");
        Button ok = dialog.findViewById(R.id.rating_warn_dialog_view_ok);
        Button cancel = dialog.findViewById(R.id.rating_warn_dialog_view_cancel);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("进入游戏", cancel.getText().toString());
        assertEquals("还剩10分钟", ((TextView) dialog.findViewById(R.id.rating_warn_dialog_view_content)).getText().toString());
        // The ok button closes the dialog and calls toreal only.
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("toreal;", calls.toString());

        // A null HTML string is accepted, and cancel closes the dialog and calls cancel, which is
        // appended after the earlier toreal.
        dialog = show(RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP, null);
        dialog.findViewById(R.id.rating_warn_dialog_view_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("toreal;cancel;", calls.toString());
    }

    @Test
    public void timeoutTypesHideOkAndOfferLogout() {
        // For all three timeout types the ok button is gone and the cancel button reads "退出游戏"
        // instead of "进入游戏".
        for (int type : new int[]{RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT, RatingWarnDialog.EXIT_GAME_NOAGE_TIMEOUT,
                RatingWarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT}) {
            RatingWarnDialog dialog = show(type, "");
            assertEquals(View.GONE, dialog.findViewById(R.id.rating_warn_dialog_view_ok).getVisibility());
            assertEquals("退出游戏", ((Button) dialog.findViewById(R.id.rating_warn_dialog_view_cancel)).getText().toString());
        }
        // Runs any work the dialogs posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkTypeSwapsButtonBackgrounds() {
        // Built while sdkType still has the value it started with, which must not be 2, so this
        // button must not get the lianyun background.
        Button plain = show(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT, null).findViewById(R.id.rating_warn_dialog_view_cancel);
        // sdkType is static and read when the dialog is built, so it is set just before each show:
        // 2 styles the cancel button, 3 styles the ok button.
        AddictionUtil.sdkType = 2;
        Button lianyun = show(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT, null).findViewById(R.id.rating_warn_dialog_view_cancel);
        AddictionUtil.sdkType = 3;
        Button toufan = show(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT, null).findViewById(R.id.rating_warn_dialog_view_ok);
        // Put back to 0 before the asserts, so that a failing assert cannot leave the static value
        // at 3.
        AddictionUtil.sdkType = 0;
        assertEquals(R.drawable.rating_corner_button_lianyun, shadowOf(lianyun.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rating_corner_button_toufan, shadowOf(toufan.getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.rating_corner_button_lianyun, shadowOf(plain.getBackground()).getCreatedFromResId());
    }
}
