// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: a tracking URL to send (trackers do nothing here).
package com.czhj.sdk.common.track;

public class AdTracker {
    public enum MessageType { TOBID_TRACKING_URL }

    private final String url;
    private final String event;
    private final String requestId;
    private String extInfo;
    private int retryNum;

    public AdTracker(MessageType type, String url, String event, String requestId) {
        this.url = url;
        this.event = event;
        this.requestId = requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getEvent() {
        return event;
    }

    public String getRequest_id() {
        return requestId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}
