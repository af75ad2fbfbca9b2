/*
 * Implementations write themselves to JSON with buildJson, load from JSON with parseJson, and name
 * themselves through getShortName and getDataType.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * A payload the analytics library sends: its JSON, under a short name, with its data type.
 */
public interface JsonParseInterface {
    JSONObject buildJson();

    void parseJson(JSONObject object);

    String getShortName();

    String getDataType();
}
