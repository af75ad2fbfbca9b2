package com.tormerel.jtlyanalyticsV2.addiction;

/**
 * Settings of the anti-addiction screens.
 */
public class AddictionUtil {
    // 2 and 3 give the warning dialog's buttons their own backgrounds; any other value keeps the
    // layout's.
    public static int sdkType = 0;
}
