// Stand-in for the ByteDance app downloader (com.ss.android.socialbase.appdownloader): app helpers.
package com.ss.android.socialbase.appdownloader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppDownloadUtils {
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
