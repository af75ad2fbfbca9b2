/*
 * Checks that CrashLogInfoData.buildJson writes userId, crashLogInfo and ext only when they are
 * non-empty, with null treated like empty, and always adds an operateTime.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogInfoDataTest {

    @Test
    public void buildJsonLeavesOutEmptyValuesAndStampsOperateTime() throws Exception {
        // Taken before the object is built, so operateTime in milliseconds must be at least this
        // value.
        long before = System.currentTimeMillis();
        JSONObject json = new CrashLogInfoData("42", "NullPointerException at Main", "").buildJson();
        assertEquals("42", json.getString("userId"));
        assertEquals("NullPointerException at Main", json.getString("crashLogInfo"));
        assertFalse(json.has("ext"));
        assertTrue(json.getLong("operateTime") >= before);

        json = new CrashLogInfoData(null, "", "x").buildJson();
        assertFalse(json.has("userId") || json.has("crashLogInfo"));
        assertEquals("x", json.getString("ext"));
    }
}
