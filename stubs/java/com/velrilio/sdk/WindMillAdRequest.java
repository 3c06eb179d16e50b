// Stand-in for the WindMill ad SDK (com.velrilio.sdk): an ad request for one placement.
package com.velrilio.sdk;

import java.util.HashMap;
import java.util.Map;

public class WindMillAdRequest {
    public boolean isLoadToOut;
    private final String placementId;
    private final String userId;
    private final int adType;
    private final Map<String, Object> options;
    private String loadId;
    private boolean refreshRequest;

    public WindMillAdRequest(String placementId, String userId, int adType, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adType = adType;
        this.options = options != null ? options : new HashMap<String, Object>();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return 1;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public boolean isRefreshRequest() {
        return refreshRequest;
    }

    public void setRefreshRequest(boolean refreshRequest) {
        this.refreshRequest = refreshRequest;
    }
}
