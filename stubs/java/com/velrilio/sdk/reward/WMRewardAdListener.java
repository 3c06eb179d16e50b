// Stand-in for the WindMill ad SDK (com.velrilio.sdk): told about a reward video ad.
package com.velrilio.sdk.reward;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public interface WMRewardAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdLoadError(WindMillError error, String placementId);

    void onVideoAdPlayStart(AdInfo adInfo);

    void onVideoAdPlayEnd(AdInfo adInfo);

    void onVideoAdPlayError(WindMillError error, String placementId);

    void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo);

    void onVideoAdClicked(AdInfo adInfo);

    void onVideoAdClosed(AdInfo adInfo);
}
