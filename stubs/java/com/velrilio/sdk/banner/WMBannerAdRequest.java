// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a banner ad request.
package com.velrilio.sdk.banner;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMBannerAdRequest extends WindMillAdRequest {
    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 7, options);
    }
}
