// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the callback of a download.
package com.ss.android.download.api.common;

public interface DownloadCallback {
}
