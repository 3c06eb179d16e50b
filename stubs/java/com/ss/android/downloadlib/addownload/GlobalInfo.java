// Stand-in for the ByteDance ad download library (com.ss.android.downloadlib): the context, settings and monitor set up when the library starts.
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.monitor.DownloadMonitor;

import org.json.JSONObject;

public class GlobalInfo {
    private static Context context;
    private static final JSONObject settings = new JSONObject();
    private static final DownloadMonitor monitor = new DownloadMonitor();

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static JSONObject getSettings() {
        return settings;
    }

    public static DownloadMonitor getMonitor() {
        return monitor;
    }
}
