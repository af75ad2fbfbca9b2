package com.quicksdk.notifier;

/**
 * Part of the stand-in for the QuickSDK channel SDK (sign-in and billing), which is not in this
 * build.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
