package com.quicksdk.notifier;

/**
 * Part of the stand-in for the QuickSDK channel SDK (sign-in and billing), which is not in this
 * build.
 */
public interface PayNotifier {
    void onSuccess(String orderID, String extrasParams, String message);

    void onCancel(String extrasParams);

    void onFailed(String orderID, String extrasParams, String message);
}
