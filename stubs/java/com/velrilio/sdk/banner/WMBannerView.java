// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a banner ad view; it hands over to the SDK's BannerAdController and holds the banner it loads.
package com.velrilio.sdk.banner;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.adcontrol.BannerAdController;
import com.velrilio.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout implements BannerAdController.AdListener, BannerAdController.RefreshListener {
    private BannerAdController controller;
    private WMBannerAdListener listener;
    private boolean checkVisible;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAutoAnimation(boolean autoAnimation) {
        setLayoutTransition(autoAnimation ? new LayoutTransition() : null);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        if (controller == null) {
            controller = new BannerAdController((Activity) getContext(), request, this, this);
        }
        controller.loadAd(request);
    }

    public boolean isReady() {
        return controller != null && controller.hasReadyAd();
    }

    public void destroy() {
        if (controller != null) {
            controller.destroy(true);
        }
        removeAllViews();
    }

    private void showBanner(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdLoadSuccess(View view, String placementId) {
        showBanner(view);
        if (listener != null) listener.onAdLoadSuccess(placementId);
    }

    @Override
    public void onAdLoadError(WindMillError error, String placementId) {
        if (listener != null) listener.onAdLoadError(error, placementId);
    }

    @Override
    public void onAdAutoRefreshFail(WindMillError error, String placementId) {
        if (listener != null) listener.onAdAutoRefreshFail(error, placementId);
    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo, View view) {
        showBanner(view);
        if (listener != null) listener.onAdAutoRefreshed(adInfo);
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        if (listener != null) listener.onAdShown(adInfo);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (listener != null) listener.onAdClicked(adInfo);
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (listener != null) listener.onAdClosed(adInfo);
    }

    // 到了刷新时间：横幅显示着才刷新，否则等它再显示时刷新
    @Override
    public boolean isCanRefresh() {
        return isShown();
    }

    @Override
    public void checkVisibleStart() {
        checkVisible = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (checkVisible && controller != null && getChildCount() > 0) {
            controller.onVisibleChange(visibility == VISIBLE, getChildAt(0));
        }
    }
}
