// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a native ad; it loads blank native ad data.
package com.velrilio.sdk.natives;

import android.app.Activity;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds getAdCount() blank entries locally and posts onFeedAdLoad, never onError, unlike a real
 * ad SDK, which fetches ads and can fail.
 */
public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final Activity activity;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        nativeAdDataList.clear();
        for (int i = 0; i < request.getAdCount(); i++) {
            nativeAdDataList.add(new WMNativeAdData(activity, request.getPlacementId()));
        }
        WindMillAd.sharedAds().getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(request.getPlacementId());
            }
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return nativeAdDataList;
    }

    public void destroy() {
        nativeAdDataList.clear();
    }
}
