// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: makes the SDK's proxy of a custom network adapter.
package com.velrilio.sdk.adcontrol;

import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.strategy.AdStrategy;

public class CustomProxyFactory {
    private static final CustomProxyFactory instance = new CustomProxyFactory();

    public static CustomProxyFactory instance() {
        return instance;
    }

    public WMCustomAdapterProxy createProxy(AdStrategy strategy) {
        return new WMCustomAdapterProxy(strategy);
    }
}
