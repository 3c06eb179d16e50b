// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a reward video ad request.
package com.velrilio.sdk.reward;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMRewardAdRequest extends WindMillAdRequest {
    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 1, options);
    }
}
