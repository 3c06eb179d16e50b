// Stand-in for the WindMill ad SDK (com.velrilio.sdk): names the network adapter class of a strategy.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.strategy.AdStrategy;

public class AdTokenUtils {
    public static final int ADAPTER_VERSION = 1;

    public static String getAdapterClassName(AdStrategy strategy) {
        return strategy.getAdapterClassName();
    }

    public static String getToken(AdStrategy strategy) {
        return getAdapterClassName(strategy);
    }

    public static String buildToken(AdStrategy strategy) {
        return getAdapterClassName(strategy);
    }

    public static int getAdapterVersion(int channelId) {
        return ADAPTER_VERSION;
    }

    public static int getCustomAdapterVersion() {
        return ADAPTER_VERSION;
    }
}
