/*
 * Requests a native feed ad and, once it loads, renders the first returned ad into a
 * RelativeLayout. setAds builds the request and starts loadAd with a listener. On load, the
 * listener pulls the ad data list from the native ad, stores it in nativeAdDataList and calls
 * showAds with the container from setAds. showAds attaches an interaction listener that forwards
 * exposure events to the optional AdsListener, then renders and inserts a view only for express
 * ads. destroy releases every stored ad data item and then the native ad itself.
 */
package com.jaldedex.qzyj.utilsads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdsUtils {
    private WMNativeAd nativeAd;
    private List<WMNativeAdData> nativeAdDataList;
    private AdsListener adsListener;

    public  void setAds(final Activity activity, String placementId, String userId, final RelativeLayout adContainer){
        Map<String, Object> options = new HashMap<>();
        Log.e("NativeAdsUtils","开始请求放置");
        WMNativeAdRequest request = new WMNativeAdRequest(placementId, userId,1, options);

        nativeAd = new WMNativeAd(activity, request);
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {

            @Override
            public void onFeedAdLoad(String s) {
                Log.i("Sigmob", "----onFeedAdLoad  "+s);
                List<WMNativeAdData> dataList = nativeAd.getNativeADDataList();
                // A null or empty list leaves nativeAdDataList as it was, and nothing is shown.
                if(dataList !=null&&dataList.size()>0){
                    nativeAdDataList =dataList;
                    showAds(adContainer);
                }
            }
            @Override
            public void onError(WindMillError windMillError, String s) {
                Log.d("Sigmob", "onError:"+ windMillError.toString()+":"+s);
            }

        });

    }

    private void showAds(RelativeLayout adContainer) {
        Log.e("NativeAdsUtils","开始放置");
        if(nativeAdDataList!=null&&nativeAdDataList.size()>0){
            //渲染原生广告对象
            final WMNativeAdData nativeAdData = nativeAdDataList.get(0);
            nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADClicked(AdInfo adInfo) {

                }

                @Override
                public void onADExposed(AdInfo adInfo) {
                    // adsListener is read when the exposure happens, so a listener set after
                    // setAds still gets the event.
                    if(adsListener!=null){
                        adsListener.onADExposed(adInfo);
                    }
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError windMillError) {
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                }
            });
            // An ad that is not an express ad gets the listener but no view, so the container
            // keeps its old content.
            if(nativeAdData.isExpressAd()){
                nativeAdData.render();
                View feedView = nativeAdData.getExpressAdView();
                if(adContainer!=null){
                    adContainer.removeAllViews();
                    adContainer.addView(feedView);
                }
            }
        }
    }


    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void destroy(){

        // Each data item is destroyed before the parent native ad, and null entries are skipped.
        if(nativeAdDataList!=null&&nativeAdDataList.size()>0){
            for(WMNativeAdData nativeAdData:nativeAdDataList){
                if(nativeAdData!=null){
                    nativeAdData.destroy();
                }
            }
        }
        if(nativeAd!=null){
            nativeAd.destroy();
        }

    }

    public interface AdsListener{
        void onADExposed(AdInfo adInfo);
    }

}
