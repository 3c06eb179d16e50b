// Stand-in for the ByteDance download SDK (com.ss.android.download.api): settings helpers.
package com.ss.android.download.api.util;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class SettingsUtils {
    // 标签未在设置中关闭（置 0）即为开启
    public static boolean isEnabledForTag(DownloadSettings settings, String tag) {
        return tag == null || settings.optInt(tag, 1) != 0;
    }
}
