// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the network adapter of the blank ad network; it fills every request with a blank ad.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.List;

// 原生类适配器（SDK只认 WMAdBaseAdapter 的孙类为自定义适配器），开屏、激励、插屏、横幅也用它
public class BlankAdAdapter extends WMCustomNativeAdapter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private View bannerView;

    @Override
    public void loadInnerAd(Activity activity, ViewGroup container, WindMillAdRequest request, final AdStrategy strategy, boolean isBidding) {
        Context context = activity != null ? activity : WindMillAd.sharedAds().getContext();
        bannerView = new View(context) {
            // a blank strip of a banner's usual 50 dp, not all the room a wrap_content container offers
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                        resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                connector.adapterDidStartPlayingAd(BlankAdAdapter.this, strategy);
            }
        };
        nativeAdDataList.clear();
        nativeAdDataList.add(new WMNativeAdData(context, strategy.getPlacementId()));
        callLoadSuccess(strategy);
    }

    // 展示：空白画面，随即开始、发奖励（激励视频）、播完、关闭
    @Override
    public void showInnerAd(Activity activity, ViewGroup container, final AdStrategy strategy) {
        if (container != null) {
            container.addView(new View(container.getContext()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connector.adapterDidStartPlayingAd(BlankAdAdapter.this, strategy);
                if (strategy.getAdType() == 1) {
                    connector.adapterDidRewardAd(BlankAdAdapter.this, strategy, true);
                }
                connector.adapterDidPlayEndAd(BlankAdAdapter.this, strategy);
                connector.adapterDidCloseAd(BlankAdAdapter.this, strategy);
            }
        });
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }
}
