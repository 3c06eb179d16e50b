/*
 * Loads an interstitial ad and shows it as soon as it loads, forwarding load, play-start and close
 * events to an InsertAds callback. setAds builds the request and the ad object, attaches a
 * listener and calls loadAds. The listener's load-success handler then calls playAds with the
 * activity given to setAds. That auto-play sits inside the null check on insertAds, so
 * setInsertAds must be called before the load finishes or the loaded ad is not shown. close and
 * destroy both release the ad object.
 */
package com.jaldedex.qzyj.utilsads;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class InsertAdsUtils {

    private WMInterstitialAd interstitialAd;
    private InsertAds insertAds;

    public void setAds(final Activity activity,String placementId, String userId) {
        Map<String, Object> options = new HashMap<>();
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, options);

        //初始化
        interstitialAd =new WMInterstitialAd(activity,request);

        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener(){
            @Override
            public void onInterstitialAdLoadError(WindMillError error, String adsId) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String s) {

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                if(insertAds!=null) insertAds.onInterstitialAdClosed(adInfo);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // The caller hears about the load before playAds runs, so it can get ready for the
                // ad to appear.
                if(insertAds!=null){
                    insertAds.onInterstitialAdLoadSuccess(s);
                    playAds(activity);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                if(insertAds!=null){
                    insertAds.onInterstitialAdPlayStart(adInfo);
                }
            }
        });
        loadAds();
    }

    /**
     * Can be called again after setAds to load another ad, and does nothing before setAds has
     * created one.
     */
    public void loadAds() {
        if(interstitialAd!=null){
            //加载
            interstitialAd.loadAd();
        }
    }

    public void playAds(Activity activity) {
        // isReady keeps show from running before a load has completed, and the show options map is
        // left empty.
        if(interstitialAd!=null&&interstitialAd.isReady()){
            Map<String, String> options =new HashMap<>();
            interstitialAd.show(activity, options);
        }

    }
    public void close(){
        if( interstitialAd!=null ){
            interstitialAd.destroy();
        }
    }

    public void setInsertAds(InsertAds insertAds) {
        this.insertAds = insertAds;
    }
    public void destroy() {
        if(interstitialAd!=null){
            interstitialAd.destroy();
        }

    }

    public interface InsertAds{
        void onInterstitialAdLoadSuccess(String s);

        void onInterstitialAdPlayStart(AdInfo adInfo);

        void onInterstitialAdClosed(AdInfo adInfo);
    }


}
