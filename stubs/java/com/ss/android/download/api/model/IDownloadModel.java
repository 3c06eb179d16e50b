// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the model of an ad download.
package com.ss.android.download.api.model;

import com.ss.android.download.api.common.DownloadCallback;
import com.ss.android.download.api.common.DownloadExtraInfo;
import com.ss.android.socialbase.downloader.config.DownloadTaskConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IDownloadModel {
    long getFileSize();

    String getAppName();

    long getEventTime();

    long getAdId();

    String getUrl();

    List<String> getTrackUrls();

    String getBackupUrl();

    String getLabel();

    String getTag();

    Map<String, String> getHeaders();

    boolean isEnabled();

    boolean isDeletable();

    boolean isReserved();

    boolean isPaused();

    String getSubtitle();

    IDownloadModel updateSubtitle(String subtitle);

    String getDescription();

    void markReserved();

    JSONObject getExtraJson();

    void disable();

    void markUndeletable();

    boolean isNeedWifi();

    int getRetryCount();

    String getCategory();

    boolean isEnableAuto();

    String getIconUrl();

    String getDeepLink();

    String getNotifyTitle();

    DownloadExtraInfo getExtraInfo();

    List<String> getEventUrls();

    JSONObject getExtra();

    int getType();

    DownloadCallback getCallback();

    boolean isSupported();

    DownloadTaskConfig getDownloadConfig();

    boolean isEnabledBySettings();

    int getRetryStrategy();

    int getPriority();

    String getScene();

    String getRefer();

    boolean isShowNotify();

    boolean isTrusted();

    boolean isEnableShow();
}
