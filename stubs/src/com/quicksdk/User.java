package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the QuickSDK channel SDK's account system: it signs in this device's local account
 * (kept in the "quicksdk_account" preferences), with a new token for each sign-in, and keeps the
 * last role report.
 */
public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.getInstance().loginNotifier.onSuccess(localAccount(activity, false));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /**
     * What the SDK's own account screen does when the player switches: a new local account is
     * signed in.
     */
    public void switchAccount(Activity activity) {
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(localAccount(activity, true));
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(TAG, "User.setGameRoleInfo " + roleInfo.getGameRoleID() + " create=" + isCreateRole);
        gameRoleInfo = roleInfo;
        createRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }

    private UserInfo localAccount(Activity activity, boolean renew) {
        SharedPreferences account = activity.getSharedPreferences("quicksdk_account", Activity.MODE_PRIVATE);
        String uid = account.getString("uid", "");
        if (renew || uid.isEmpty()) {
            uid = String.valueOf(100000 + new Random().nextInt(900000));
            account.edit().putString("uid", uid).apply();
        }
        return new UserInfo(uid, "player" + uid, UUID.randomUUID().toString());
    }
}
