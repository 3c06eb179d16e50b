// Stand-in for the WindMill ad SDK (com.velrilio.sdk): what the SDK knows of a custom network adapter.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.utils.AdTokenUtils;

public class WMCustomAdapterProxy {
    private final AdStrategy strategy;

    public WMCustomAdapterProxy(AdStrategy strategy) {
        this.strategy = strategy;
    }

    public int getChannelId() {
        return strategy.getChannelId();
    }

    public int getAdapterVersion() {
        return AdTokenUtils.getCustomAdapterVersion();
    }

    public String getSdkVersion() {
        return "1.0";
    }
}
