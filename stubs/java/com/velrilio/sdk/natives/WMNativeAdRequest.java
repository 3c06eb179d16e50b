// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a native ad request.
package com.velrilio.sdk.natives;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMNativeAdRequest extends WindMillAdRequest {
    private final int adCount;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        super(placementId, userId, 5, options);
        this.adCount = adCount;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }
}
