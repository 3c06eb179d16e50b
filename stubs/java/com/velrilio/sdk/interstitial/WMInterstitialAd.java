// Stand-in for the WindMill ad SDK (com.velrilio.sdk): an interstitial ad; it hands over to the SDK's VideoAdController.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.adcontrol.VideoAdController;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class WMInterstitialAd implements VideoAdController.VideoAdLoadListener, VideoAdController.VideoAdShowListener {
    private final WMInterstitialAdRequest request;
    private final VideoAdController controller;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
        this.controller = new VideoAdController(request, this, this);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        controller.loadAd(request, false);
    }

    public boolean isReady() {
        return controller.hasReadyAd();
    }

    public void show(Activity activity, Map<String, String> options) {
        controller.showAd(activity, options != null ? new HashMap<>(options) : null);
    }

    public void destroy() {
        controller.destroy(true);
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (listener != null) listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    public void onVideoAdLoadFail(WindMillError error, String placementId) {
        if (listener != null) listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo, boolean isReplaySource) {
        if (listener != null) listener.onInterstitialAdPlayStart(adInfo);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdPlayEnd(adInfo);
    }

    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        if (listener != null) listener.onInterstitialAdPlayError(error, placementId);
    }

    // 插屏没有奖励
    @Override
    public void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo) {
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdClicked(adInfo);
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdClosed(adInfo);
    }
}
