/*
 * Passes error messages, with or without a Throwable, to android.util.Log.e under the caller's
 * tag.
 */
package com.tormerel.jtlyanalyticsV2.utils;

/**
 * The analytics library's error log.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
