/*
 * Declares one getter for each value SDKInfoCache caches, each given a Context and returning a
 * String. An implementation is installed with SDKInfoCache.setPointDataProxy, as
 * Point.initThirdAfterAgreedProtocol does with DevicePointDataProxy. In that class, values the app
 * cannot provide come back as empty strings.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * Where SDKInfoCache gets the values it caches.
 */
public interface PointDataProxy {
    String getCurrentImei(Context context);

    String getOaid(Context context);

    String getAndroidId(Context context);

    String getIMSI(Context context);

    String getLocalUUID(Context context);

    String getPhoneMod(Context context);

    String getWebViewUA(Context context);

    String getSessionId(Context context);

    String getChannelSortId(Context context);

    String getSubpackageId(Context context);

    String getChannelId(Context context);

    String getSdkServerType(Context context);

    String getPackageType(Context context);

    String getSdkUiType(Context context);

    String getSdkVersion(Context context);

    String getSdkBuild(Context context);

    String getAccountId(Context context);

    String getAccountNum(Context context);

    String getChannelAccountId(Context context);

    String getPhone(Context context);
}
