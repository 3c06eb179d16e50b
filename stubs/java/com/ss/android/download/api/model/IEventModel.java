// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the event info of a download.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public interface IEventModel {
    String getName();

    String getLabel();

    String getSubtitle();

    String getSummary();

    String getIconUrl();

    String getPackageName();

    String getVersionName();

    String getDownloadUrl();

    String getSignature();

    Object getPayload();

    int getStatus();

    boolean isVisible();

    boolean isForced();

    JSONObject getExtras();

    JSONObject getMetadata();

    void setStatus(int status);

    void setName(String name);
}
