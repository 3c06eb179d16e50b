// Stand-in for the ByteDance download SDK (com.ss.android.download.api): extra info of a download.
package com.ss.android.download.api.common;

public class DownloadExtraInfo {
}
