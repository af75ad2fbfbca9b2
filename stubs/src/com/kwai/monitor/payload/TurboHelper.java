package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the Kuaishou ad monitor: no ad channel is packed into this build, so the channel
 * is "".
 */
public class TurboHelper {
    public static String getChannel(Context context) {
        return "";
    }
}
