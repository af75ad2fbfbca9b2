/*
 * After the QuickSDK splash ends, this screen requires privacy consent before opening MainActivity
 * when FlavorDefine.needShowPrivace is set, and opens it straight away when it is not. Consent is
 * stored in the "myData" preferences as agreeState 1, so the dialog appears only until the player
 * first accepts; declining ends the process.
 */
package com.alvevo.xinrong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("lylx", "SplashActivity===onCreate");
    }

    @Override
    public void onSplashStop() {
        //必须执行的方法
        if (FlavorDefine.needShowPrivace) {
            final SharedPreferences sp = getSharedPreferences("myData", MODE_PRIVATE);
            int agreeState = sp.getInt("agreeState", 0);
            Log.d("lylx", "SplashActivity===onSplashStop===agreeState:" + agreeState);
            if (agreeState == 1) {
                StartMainActivity();
            } else {
                Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... args) {
                        Log.d("lylx", "SplashActivity===onSplashStop==onSuccess");
                        // Saved before starting MainActivity, so the next launch skips the dialog.
                        sp.edit().putInt("agreeState", 1).apply();
                        StartMainActivity();

                    }

                    @Override
                    public void onFailed(Object... args) {
                        Log.d("lylx", "SplashActivity===onSplashStop==onFailed");
                        System.exit(0);
                    }
                });
            }
        } else {
            StartMainActivity();
        }
    }

    private void StartMainActivity() {
        Log.d("lylx", "SplashActivity===StartMainActivity");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        SplashActivity.this.finish();
    }

    @Override
    public int getBackgroundColor() {
        //背景色
        return Color.WHITE;
    }

}
