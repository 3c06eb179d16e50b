// Stand-in for the WindMill ad SDK (com.velrilio.sdk): told about each ad source's bidding and loading.
package com.velrilio.sdk;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;

public interface WMAdSourceStatusListener {
    void onAdSourceBiddingStart(AdInfo adInfo);

    void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError error);

    void onAdSourceLoadStart(AdInfo adInfo);

    void onAdSourceLoadSuccess(AdInfo adInfo);

    void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError error);
}
