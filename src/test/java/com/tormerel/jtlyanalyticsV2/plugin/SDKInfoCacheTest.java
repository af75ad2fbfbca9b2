/*
 * Tests the SDKInfoCache singleton that Point.getPublicData reads through. A CountingProxy is set
 * before each test; it answers with a new number each time it is asked, so a fresh value shows up
 * as a different string, and asked counts the calls. The cache is a singleton, so tests clear the
 * keys they check before relying on them.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SDKInfoCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SDKInfoCache cache = SDKInfoCache.getInstance();
    /**
     * Shared by every CountingProxy in one test; it is incremented before the concatenation, so
     * the first answer is "session1".
     */
    private int asked;

    /** Answers with a new numbered value each time it is asked. */
    private class CountingProxy extends DevicePointDataProxy {
        @Override
        public String getSessionId(Context context) {
            return "session" + ++asked;
        }

        @Override
        public String getLocalUUID(Context context) {
            return "uuid" + ++asked;
        }

        @Override
        public String getCurrentImei(Context context) {
            return "imei" + ++asked;
        }
    }

    @Before
    public void setUp() {
        // A fresh proxy for each test, so earlier tests' proxies are not used.
        cache.setPointDataProxy(new CountingProxy());
    }

    @Test
    public void publicDataComesThroughTheCacheAndEmptyOrClearedEntriesAreDerivedAgain() {
        SDKInfoCache.clearValue("session_id");
        String session = Point.getPublicData(context).get("session_id");
        // A second lookup returns the cached value instead of asking the proxy again.
        assertEquals(session, Point.getPublicData(context).get("session_id"));
        assertEquals("Android", Point.getPublicData(context).get("platform_type"));

        HashMap<String, Object> empty = new HashMap<>();
        empty.put("session_id", "");
        // An empty string counts as missing, so the next lookup derives a new, non-empty session
        // id.
        cache.addDataToCache(empty);
        String derived = cache.getValueByCache(context, "session_id");
        assertFalse(derived.equals(session) || derived.isEmpty());
        SDKInfoCache.clearValue("session_id");
        assertFalse(derived.equals(cache.getValueByCache(context, "session_id")));

        // A key the cache does not know gives null, not "".
        assertNull(cache.getValueByCache(context, "no_such_field"));
    }

    @Test
    public void setAdExtendIdReplacesTheCachedValue() {
        SDKInfoCache.setAdExtendId("ad1");
        assertEquals("ad1", cache.getValueByCache(context, "ad_extend_id"));
        SDKInfoCache.setAdExtendId("ad2");
        assertEquals("ad2", cache.getValueByCache(context, "ad_extend_id"));
    }

    @Test
    public void persistedIdsComeBackNothingIsAskedWithoutAProxyAndImeiIsAskedOnce() throws Exception {
        // With no proxy, getPhoneMod gives "" and a cleared uuid stays null.
        cache.setPointDataProxy(null);
        assertEquals("", cache.getPhoneMod(context));
        SDKInfoCache.clearValue("uuid");
        assertNull(cache.getValueByCache(context, "uuid"));
        cache.setPointDataProxy(new CountingProxy());
        String uuid = cache.getLocalUUID(context);
        // The new proxy would answer with a higher number, yet the same uuid must come back, so
        // the first uuid is kept rather than taken again from the proxy.
        cache.setPointDataProxy(new CountingProxy());
        assertEquals(uuid, cache.getLocalUUID(context));

        Field imei = SDKInfoCache.class.getDeclaredField("imei");
        imei.setAccessible(true);
        // Sets the private static imei to "notset", so the first lookup must ask the proxy. The
        // second lookup, made after clearing the cache entry again, must give the same value
        // without asking, so asked rises by exactly one.
        imei.set(null, "notset");
        int before = asked;
        SDKInfoCache.clearValue("imei");
        String first = cache.getValueByCache(context, "imei");
        SDKInfoCache.clearValue("imei");
        assertEquals(first, cache.getValueByCache(context, "imei"));
        assertEquals(before + 1, asked);
    }

    @Test
    public void deviceIdentityAndUserDataOaidReachLaterLookups() {
        // The oaid from initDeviceIdentity must reach public data even after the cache entry is
        // cleared.
        cache.initDeviceIdentity("aaid1", "oaid1", "vaid1");
        SDKInfoCache.clearValue("oaid");
        assertEquals("oaid1", Point.getPublicData(context).get("oaid"));
        // The fourth argument of setUserData replaces the oaid that later lookups return.
        Point.setUserData("acc1", "num1", "", "oaid2");
        assertEquals("oaid2", cache.getValueByCache(context, "oaid"));
    }
}
