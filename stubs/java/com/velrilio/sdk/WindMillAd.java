// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the SDK entry; here a plain ad network that fills every request with a blank ad.
package com.velrilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.adcontrol.PrivacyConfig;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.strategy.LoadStatsReporter;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WindMillAd {
    public static String mAppId;
    private static final WindMillAd instance = new WindMillAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private WeakReference<Activity> activityRef;
    private WMNetworkInitListener networkInitListener;
    private final Set<Integer> initNetworks = new HashSet<>();

    public static WindMillAd sharedAds() {
        return instance;
    }

    public static boolean isMainUI() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void startWithAppId(Context context, String appId) {
        mAppId = appId;
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    public boolean isInit() {
        return mAppId != null && context != null;
    }

    public boolean isNeedInit(int channelId) {
        return !initNetworks.contains(channelId);
    }

    // 广告网络初始化：每个网络一次，并告诉 app 设的 WMNetworkInitListener
    public void initNetwork(int networkId, Object initInstance) {
        // Only onNetworkInitSuccess follows, so this stub never reports a failed network init,
        // unlike the SDK, which can call onNetworkInitFailed.
        if (initNetworks.add(networkId) && networkInitListener != null) {
            networkInitListener.onNetworkInitBefore(networkId, initInstance);
            networkInitListener.onNetworkInitSuccess(networkId);
        }
    }

    public void setAdult(boolean adult) {
        PrivacyConfig.getInstance().setAdult(adult);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        PrivacyConfig.getInstance().setPersonalized(on);
    }

    public void setDebugEnable(boolean enable) {
        WMLogUtil.isEnableLog = enable;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        networkInitListener = listener;
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> customMap) {
        LoadStatsReporter.getInstance().putPlacementCustomInfo(placementId, customMap);
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public Handler getHandler() {
        return handler;
    }

    public Looper getTobidHandlerLooper() {
        return Looper.getMainLooper();
    }
}
