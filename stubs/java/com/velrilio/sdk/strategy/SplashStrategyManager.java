// Stand-in for the WindMill ad SDK (com.velrilio.sdk): starts a splash load for a load-and-show splash.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.adcontrol.SplashAdController;
import com.velrilio.sdk.splash.WMSplashAdRequest;

public class SplashStrategyManager {
    private static final SplashStrategyManager instance = new SplashStrategyManager();

    public static SplashStrategyManager getInstance() {
        return instance;
    }

    public void load(WMSplashAdRequest request, SplashAdController controller) {
        controller.setLoadAndShow(true);
        controller.loadAdAndShow(null, false);
    }
}
