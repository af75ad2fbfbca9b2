package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Part of the stand-in for the QuickSDK channel SDK (sign-in and billing), which is not in this
 * build.
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
