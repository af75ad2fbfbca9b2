/*
 * Shows a dialog that cannot be cancelled, with HTML message text and two buttons, set up by a
 * type code, and passes button clicks to a WarnCallBackInterface. The constructor stores the
 * callback and type, then initView inflates the layout by resource name through RatingResUtil.
 * initView styles both buttons from AddictionUtil.sdkType and uses the type to choose which
 * buttons show and what the cancel button says. onClick sends the ok button to toreal() and the
 * cancel button to cancel(), and dismisses the dialog after either.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tormerel.jtlyanalyticsV2.addiction.tool.RatingResUtil;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

public class RatingWarnDialog extends Dialog implements View.OnClickListener {

    /**
     * Each button click calls exactly one of these, before the dialog is dismissed: cancel() for
     * the cancel button, toreal() for the ok button.
     */
    public interface WarnCallBackInterface {//warn dialog call back for developer
        void cancel();

        void toreal();
    }

    /**
     * Compared against the EXIT_GAME_ codes in initView. A value that matches none of them leaves
     * both buttons as the layout defines them.
     */
    private int type = 0;


    private Activity mActivity = null;
    private Button okBtn = null;
    private Button cancelBtn = null;
    private WarnCallBackInterface callBack;

    //type
    public static int EXIT_GAME_TOURIST_TIMEOUT = 1;//游客模式超时
    public static int EXIT_GAME_TOURIST_TIME_TIP = 2;//游客模式提示
    public static int EXIT_GAME_NOAGE_TIMEOUT = 3;//未实名未成年超时退出
    public static int EXIT_GAME_NOAGE_TIME_LIMIT = 4;//未实名未成年宵禁时间弹出



    public RatingWarnDialog(Activity activity, int type, String html, WarnCallBackInterface warnCallBackInterface) {
        super(activity);
        // The window is transparent, so only the inflated layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView in initView, because Android throws if a window feature
        // is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so it ends only through a button or the
        // failure path in initView.
        this.setCancelable(false);
        mActivity = activity;
        callBack = warnCallBackInterface;
        // Must be assigned before initView runs, since initView reads this field and not a
        // parameter.
        this.type = type;
        initView(activity, html);
    }


    private void initView(Context context, String html) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // Layout and view ids are looked up by name at runtime. Any exception while building
            // the view is caught below.
            View view = inflater.inflate(RatingResUtil.getLayoutId(context, "rating_warning_dialog_view"), null);
            this.setContentView(view);
            TextView content = view.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_content"));

            okBtn = view.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_ok"));
            okBtn.setOnClickListener(this);

            cancelBtn = view.findViewById(RatingResUtil.getId(context, "rating_warn_dialog_view_cancel"));
            cancelBtn.setOnClickListener(this);
            // sdkType 2 and 3 each give both buttons the same drawable. Any other value keeps the
            // layout's background.
            if(AddictionUtil.sdkType == 2) {
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_lianyun"));

            }
            if(AddictionUtil.sdkType == 3) {
                okBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));
                cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(context, "rating_corner_button_toufan"));

            }
            // Null or empty html leaves the layout's default message text.
            if (!TextUtils.isEmpty(html)) {
                content.setText(Html.fromHtml(html));
            }

            // Only type 2 shows the ok button and uses rating_warn_btn_text_logingame. Types 1, 3
            // and 4 hide ok and use rating_warn_btn_text_logoutgame.
            if (type == EXIT_GAME_TOURIST_TIMEOUT) {
              okBtn.setVisibility(View.GONE);
              cancelBtn.setText(RatingResUtil.getStringId(context,"rating_warn_btn_text_logoutgame"));
            }
            else if(type == EXIT_GAME_TOURIST_TIME_TIP) {
                okBtn.setVisibility(View.VISIBLE);
                cancelBtn.setText(RatingResUtil.getStringId(context,"rating_warn_btn_text_logingame"));
            }
            else if(type == EXIT_GAME_NOAGE_TIME_LIMIT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context,"rating_warn_btn_text_logoutgame"));
            }
            else if(type == EXIT_GAME_NOAGE_TIMEOUT) {
                okBtn.setVisibility(View.GONE);
                cancelBtn.setText(RatingResUtil.getStringId(context,"rating_warn_btn_text_logoutgame"));
            }
        } catch (Exception e) {
            // The failure is logged and the dialog dismissed rather than rethrown, so the
            // constructor still returns normally.
            Logger.d("UI hava a problem");
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The ids are resolved by name again on every click and compared with the clicked view's
        // id.
        if (view.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_ok")) {
            callBack.toreal();
            dismiss();
        } else  if (view.getId() == RatingResUtil.getId(getContext(), "rating_warn_dialog_view_cancel")) {
            callBack.cancel();
            dismiss();
        }
    }
}
