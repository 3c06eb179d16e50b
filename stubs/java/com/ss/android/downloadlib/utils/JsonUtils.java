// Stand-in for the ByteDance ad download library (com.ss.android.downloadlib): JSON helpers.
package com.ss.android.downloadlib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
