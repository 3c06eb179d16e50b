// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a reward video ad; it hands over to the SDK's VideoAdController.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.adcontrol.VideoAdController;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class WMRewardAd implements VideoAdController.VideoAdLoadListener, VideoAdController.VideoAdShowListener {
    private final WMRewardAdRequest request;
    private final VideoAdController controller;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
        this.controller = new VideoAdController(request, this, this);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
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
        if (listener != null) listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    public void onVideoAdLoadFail(WindMillError error, String placementId) {
        if (listener != null) listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo, boolean isReplaySource) {
        if (listener != null) listener.onVideoAdPlayStart(adInfo);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdPlayEnd(adInfo);
    }

    @Override
    public void onVideoAdPlayError(WindMillError error, String placementId) {
        if (listener != null) listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    public void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo) {
        if (listener != null) listener.onVideoRewarded(adInfo, rewardInfo);
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdClicked(adInfo);
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        if (listener != null) listener.onVideoAdClosed(adInfo);
    }
}
