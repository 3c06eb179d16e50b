// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the SDK's settings from its server; here fixed ones.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillAd;

public class WMSdkConfig {
    private static final WMSdkConfig instance = new WMSdkConfig();

    public static WMSdkConfig sharedInstance() {
        return instance;
    }

    public static String getServerQueryString() {
        return "appId=" + WindMillAd.mAppId;
    }

    public long getLoadPeriodTime() {
        return 0;
    }

    public long getReadyExpired() {
        return 30 * 60 * 1000L;
    }

    public long loadAdTimeout(String placementId) {
        return 15000L;
    }
}
