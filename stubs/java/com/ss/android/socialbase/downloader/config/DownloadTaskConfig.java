// Stand-in for the ByteDance downloader (com.ss.android.socialbase): the config of a download task.
package com.ss.android.socialbase.downloader.config;

public class DownloadTaskConfig {
}
