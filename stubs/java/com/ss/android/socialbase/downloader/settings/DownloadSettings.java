// Stand-in for the ByteDance downloader (com.ss.android.socialbase): download settings read from a JSON object.
package com.ss.android.socialbase.downloader.settings;

import org.json.JSONObject;

public class DownloadSettings {
    private final JSONObject json;

    private DownloadSettings(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public static DownloadSettings fromJson(JSONObject json) {
        return new DownloadSettings(json);
    }

    public int optInt(String key, int fallback) {
        return json.optInt(key, fallback);
    }
}
