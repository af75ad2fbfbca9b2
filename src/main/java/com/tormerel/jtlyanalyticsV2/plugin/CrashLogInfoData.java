/*
 * Holds one crash report (user id, crash log text, an extra string and its creation time) and
 * turns it into a JSON object through JsonParseInterface. getShortName and getDataType return
 * fixed strings alongside it.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface {

    public static final String CrashLogInfoData_Json_Name = "data";

    private String userId ="0";
    private String crashLogInfo = "";
    private String ext = "";
    private long operateTime;

    public CrashLogInfoData(String userId, String crashLogInfo, String ext) {
        this.userId = userId;
        this.crashLogInfo = crashLogInfo;
        this.ext = ext;
        // Set to the construction time in epoch milliseconds, not the time buildJson runs.
        operateTime = System.currentTimeMillis();
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject data = new JSONObject();
            // Null or empty strings are left out instead of written as empty. operateTime is
            // always written, so ext "" gives only userId, crashLogInfo and operateTime keys.
            putNonEmptyToJson(data, "userId", userId);
            putNonEmptyToJson(data, "crashLogInfo", crashLogInfo);
            putNonEmptyToJson(data, "ext", ext);
            data.put("operateTime", operateTime);
            return data;
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        // Reached only when a JSONException is thrown above, so callers get null and never a
        // partial object.
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {

    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so both skip the put.
     */
    private void putNonEmptyToJson(JSONObject targetJson, String name, String targetValue) throws JSONException {
        if (!TextUtils.isEmpty(targetValue)) {
            targetJson.put(name, targetValue);
        }
    }

    @Override
    public String getShortName() {
        return CrashLogInfoData_Json_Name;
    }



    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }
}
