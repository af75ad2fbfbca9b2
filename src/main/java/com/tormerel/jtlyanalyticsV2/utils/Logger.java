/*
 * Writes debug lines to android.util.Log under the fixed tag Point, the same tag Point uses for
 * its errors.
 */
package com.tormerel.jtlyanalyticsV2.utils;

/**
 * The analytics library's debug log.
 */
public class Logger {
    private static final String TAG = "Point";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
