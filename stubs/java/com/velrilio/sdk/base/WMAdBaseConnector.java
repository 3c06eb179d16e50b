// Stand-in for the WindMill ad SDK (com.velrilio.sdk): what a network adapter reports back to its ad controller.
package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.strategy.AdStrategy;

public interface WMAdBaseConnector {
    void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price);

    void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean isReward);

    void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy);
}
