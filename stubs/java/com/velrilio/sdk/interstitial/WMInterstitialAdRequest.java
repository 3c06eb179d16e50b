// Stand-in for the WindMill ad SDK (com.velrilio.sdk): an interstitial ad request.
package com.velrilio.sdk.interstitial;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMInterstitialAdRequest extends WindMillAdRequest {
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 4, options);
    }
}
