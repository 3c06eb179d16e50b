// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a splash ad request.
package com.velrilio.sdk.splash;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMSplashAdRequest extends WindMillAdRequest {
    private boolean disableAutoHideAd;
    private String appTitle;
    private String appDesc;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 2, options);
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
