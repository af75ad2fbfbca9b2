package com.quicksdk;

/**
 * Part of the stand-in for the QuickSDK channel SDK (sign-in and billing), which is not in this
 * build: the answer to a request such as the privacy terms.
 */
public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
