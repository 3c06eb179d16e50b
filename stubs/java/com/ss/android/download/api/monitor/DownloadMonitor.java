// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the monitor that takes the library's reports; it keeps them in memory.
package com.ss.android.download.api.monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DownloadMonitor {
    public final List<JSONObject> reports = new ArrayList<>();

    public void report(JSONObject logExtra) {
        reports.add(logExtra);
    }
}
