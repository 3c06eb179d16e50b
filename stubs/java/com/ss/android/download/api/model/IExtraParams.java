// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the extra params of a download.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public interface IExtraParams {
    int getStatus();

    int getCode();

    boolean isReady();

    boolean isPaused();

    Object getPayload();

    boolean isActive();

    int getCount();

    JSONObject getExtras();

    Object getData();

    void setCode(int code);

    void setStatus(int status);

    boolean isVisible();

    int getMode();

    void setVisible(boolean visible);

    boolean isRetain();

    boolean isFeatureEnabled();

    boolean isTrackable();

    void setTrackable(boolean trackable);

    boolean isVerified();

    boolean isResumable();
}
