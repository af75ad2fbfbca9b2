/*
 * Supplies SDKInfoCache with values through the PointDataProxy getters, each called with a
 * Context. Some getters read the platform (the Android id, the model and the WebView user agent).
 * oaid is read back from SDKInfoCache itself, two getters make random ids, and the rest return
 * empty strings.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.util.UUID;

/**
 * The values the platform gives, and ids made here for SDKInfoCache to keep. Values that nothing
 * in this app supplies are "".
 */
public class DevicePointDataProxy implements PointDataProxy {

    @Override
    public String getCurrentImei(Context context) {
        return "";
    }

    /**
     * The oaid handed to SDKInfoCache.initDeviceIdentity, or "" before it.
     */
    @Override
    public String getOaid(Context context) {
        // The entry is looked up under SDKInfoCache.OAID in getMSADeviceId's map. A missing entry
        // gives "" instead of null, the same as the empty getters.
        String oaid = SDKInfoCache.getInstance().getMSADeviceId().get(SDKInfoCache.OAID);
        return oaid == null ? "" : oaid;
    }

    @Override
    public String getAndroidId(Context context) {
        // Settings.Secure can return null, so null is turned into "" here too.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @Override
    public String getIMSI(Context context) {
        return "";
    }

    @Override
    public String getLocalUUID(Context context) {
        // Each call makes a new random UUID of 36 characters with hyphens, so any value that must
        // stay the same across calls has to be kept by the caller.
        return UUID.randomUUID().toString();
    }

    @Override
    public String getPhoneMod(Context context) {
        return Build.MODEL;
    }

    @Override
    public String getWebViewUA(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public String getSessionId(Context context) {
        // A random UUID with its four hyphens removed gives 32 hex characters, different on every
        // call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public String getChannelSortId(Context context) {
        return "";
    }

    @Override
    public String getSubpackageId(Context context) {
        return "";
    }

    @Override
    public String getChannelId(Context context) {
        return "";
    }

    @Override
    public String getSdkServerType(Context context) {
        return "";
    }

    @Override
    public String getPackageType(Context context) {
        return "";
    }

    @Override
    public String getSdkUiType(Context context) {
        return "";
    }

    @Override
    public String getSdkVersion(Context context) {
        return "";
    }

    @Override
    public String getSdkBuild(Context context) {
        return "";
    }

    // The account values come from Point.setUserData, which puts them in SDKInfoCache's cache.
    @Override
    public String getAccountId(Context context) {
        return "";
    }

    @Override
    public String getAccountNum(Context context) {
        return "";
    }

    @Override
    public String getChannelAccountId(Context context) {
        return "";
    }

    @Override
    public String getPhone(Context context) {
        return "";
    }
}
