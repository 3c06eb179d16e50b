// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the base of a network adapter; it keeps the load state and reports to the ad controller.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

public abstract class WMAdBaseAdapter {
    public boolean isGdtLoadSuc;
    protected WMAdBaseConnector connector;
    private WMCustomAdapterProxy proxy;
    private boolean init;
    private boolean loadSuccess;
    private long readyTime;
    private final Map<String, Object> extraOption = new HashMap<>();

    public abstract void loadInnerAd(Activity activity, ViewGroup container, WindMillAdRequest request, AdStrategy strategy, boolean isBidding);

    public abstract void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy);

    public void initWithAdConnector(WMCustomAdapterProxy proxy, WMAdBaseConnector connector) {
        this.proxy = proxy;
        this.connector = connector;
    }

    public void initializeSdk(Context context, AdStrategy strategy) {
        init = true;
        WindMillAd.sharedAds().initNetwork(strategy.getChannelId(), this);
    }

    public boolean isInit() {
        return init;
    }

    // 加载成功：记下就绪时间，告诉广告控制器
    protected void callLoadSuccess(AdStrategy strategy) {
        loadSuccess = true;
        readyTime = System.currentTimeMillis();
        extraOption.put("request_id", strategy.getLoadId());
        connector.adapterDidLoadAdReady(this, strategy);
        connector.adapterDidLoadAdSuccessAd(this, strategy);
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public boolean isReady() {
        return loadSuccess;
    }

    public boolean isReady(AdStrategy strategy) {
        return loadSuccess;
    }

    public boolean isSucWithoutLoad() {
        return false;
    }

    public long getAdapterReadyTime() {
        return readyTime;
    }

    public int getAdapterVersion() {
        return proxy.getAdapterVersion();
    }

    public int getBaseOnToBidCustomVersion() {
        return proxy.getAdapterVersion();
    }

    public String getChannelSdkVersion() {
        return proxy.getSdkVersion();
    }

    public int getChannelId() {
        return proxy.getChannelId();
    }

    public Object getChannelObject() {
        return null;
    }

    public Map<String, Object> getExtraOption() {
        return extraOption;
    }

    public Map<String, Object> getRewardExtraOption() {
        return extraOption;
    }

    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, AdStrategy strategy) {
        return null;
    }

    public void notifyAdapterBiddingResult(boolean win, String price, Map<String, Object> info) {
    }

    public void gdtNoadNotify(String bidToken, HashMap info) {
    }

    public String getS2sResultUrl(boolean win, String url, HashMap info) {
        return url;
    }

    public View getBannerView() {
        return null;
    }

    public void updateAdStrategy(AdStrategy strategy) {
    }

    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    public void destroy() {
        loadSuccess = false;
    }
}
