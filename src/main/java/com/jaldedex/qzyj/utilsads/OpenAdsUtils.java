/*
 * Loads a splash ad without showing it and lets the caller show it later with play. setAds builds
 * the listener, the request and the splash ad, then calls loadAdOnly. Every listener callback
 * except the click only forwards to the optional AdsListener, which is read when each event fires.
 * play shows the ad only if one is loaded and reports whether it did, so the caller can move on
 * when it returns false. destroy releases the splash ad.
 */
package com.jaldedex.qzyj.utilsads;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

public class OpenAdsUtils {

    private WMSplashAd splashAd;
    private boolean isLoadAndShow = true;
    private AdsListener adsListener;

    public void setAds(final Activity activity, String placementId, String userId) {
        WMSplashAdListener listener = new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                if(adsListener!=null){
                    adsListener.onSplashAdSuccessPresent(adInfo);
                }
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                if(adsListener!=null){
                    adsListener.onSplashAdSuccessLoad(s);
                }

            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String s) {
                if(adsListener!=null){
                    adsListener.onSplashAdFailToLoad(error,s);
                    // The error is printed only when a listener is set, because the print sits
                    // inside the null check.
                    System.out.println("error1111:"+error.toString());
                }

            }

            @Override
            public void onSplashAdFailToPresent(WindMillError error, String s) {
                if(adsListener!=null){
                    adsListener.onSplashAdFailToPresent(error,s);
                }
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iWMSplashEyeAd) {
                if(adsListener!=null){
                    adsListener.onSplashClosed(adInfo,iWMSplashEyeAd);
                }
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
            }

        };

        //创建开屏广告请求，广告位id必填，其他字段选填
        Map<String, Object> options = new HashMap<>();
        WMSplashAdRequest request = new WMSplashAdRequest(placementId, userId, options);
        // The flag must be set before the request is handed to the WMSplashAd constructor.
        request.setDisableAutoHideAd(true);
        //创建开屏广告实例
        splashAd = new WMSplashAd(activity, request, listener);
        //发起拉取广告请求
        splashAd.loadAdOnly();
    }

    public void setLoadAndShow(boolean loadAndShow) {
        this.isLoadAndShow = loadAndShow;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public boolean play() {
        // With no setAds call, or before the load completes, this returns false and nothing is
        // shown.
        if(splashAd!=null&&splashAd.isReady()){
            splashAd.showAd(null);
            // True only means showAd was called. Whether presentation worked arrives later through
            // onSplashAdSuccessPresent or onSplashAdFailToPresent.
            return true;
        }

        return false;
    }
    public void destroy(){
        if(splashAd!=null){
            splashAd.destroy();
        }

    }
    /**
     * Callbacks the caller implements. The two failure methods get the error and the id string
     * passed to the SDK callback.
     */
    public interface AdsListener{
        void onSplashAdSuccessPresent(AdInfo adInfo);
        void onSplashAdSuccessLoad(String s);
        void onSplashAdFailToLoad(WindMillError error, String placementId);
        void onSplashAdFailToPresent(WindMillError error, String placementId);
        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd);

    }
}
