// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a splash ad; it hands over to the SDK's SplashAdController.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.adcontrol.SplashAdController;
import com.velrilio.sdk.models.AdInfo;

public class WMSplashAd implements SplashAdController.SplashAdListener {
    private final SplashAdController controller;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.listener = listener;
        this.controller = new SplashAdController(activity, request, this);
    }

    // 只加载，稍后由 showAd 展示
    public void loadAdOnly() {
        controller.setLoadAndShow(false);
        controller.loadAdAndShow(null, false);
    }

    public boolean isReady() {
        return controller.hasReadyAd();
    }

    public void showAd(ViewGroup container) {
        controller.showInContainer(container);
    }

    public void destroy() {
        controller.finishSplash(true, null);
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        if (listener != null) listener.onSplashAdSuccessLoad(placementId);
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError error, String placementId, boolean notifyFlag) {
        if (listener != null) listener.onSplashAdFailToLoad(error, placementId);
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        if (listener != null) listener.onSplashAdSuccessPresent(adInfo);
    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onSplashAdClicked(adInfo);
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
        if (listener != null) listener.onSplashClosed(adInfo, splashEyeAd);
    }

    @Override
    public void onSplashAdFailToPresent(WindMillError error, String placementId) {
        if (listener != null) listener.onSplashAdFailToPresent(error, placementId);
    }
}
