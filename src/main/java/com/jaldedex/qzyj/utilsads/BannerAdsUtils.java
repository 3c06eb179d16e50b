/*
 * Wraps a banner view from the ad SDK so a caller can load a banner into a RelativeLayout and hear
 * when it is shown or closed. setAds builds a new banner view, attaches a listener and starts the
 * load. When the load succeeds, the listener calls showAds with the same container, so the banner
 * appears without a separate show call. The optional AdsListener is read when each event fires, so
 * it can be set before or after setAds, and destroy releases the current banner view.
 */
package com.jaldedex.qzyj.utilsads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class BannerAdsUtils {
    private WMBannerView bannerView;
    private AdsListener adsListener;

    public  void setAds(final Activity context, String placementId, String userId, final RelativeLayout adsView) {
        // Each call replaces the stored view, and only the latest one is reached by showAds and
        // destroy.
        bannerView= new WMBannerView(context);

        bannerView.setAutoAnimation(true);

        bannerView.setAdListener(new WMBannerAdListener(){

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String adsId) {

            }

            @Override
            public void onAdLoadError(WindMillError error, String adsId) {
            }

            @Override
            public void onAdLoadSuccess(String s) {
                 // adsView is captured from setAds, so the banner goes into the container given
                 // when the request was made.
                 showAds(adsView); //静默加载，加载完成后自动展示

            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                if(adsListener!=null){
                    adsListener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {


            }
            @Override
            public void onAdClosed(AdInfo adInfo) {
                if(adsListener!=null){
                    adsListener.onAdClosed(adInfo);
                }
            }
        });

        Map<String, Object> options = new HashMap<>();
        bannerView.loadAd(new WMBannerAdRequest(placementId, userId, options));
    }
    public void showAds(ViewGroup viewGroup){

        // Does nothing when no banner has loaded yet or the container is null. removeAllViews
        // clears earlier content so the container holds only this banner.
        if(bannerView!=null&&bannerView.isReady()&&viewGroup!=null){
            viewGroup.removeAllViews();
            viewGroup.addView(bannerView);
        }
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }
    public void destroy(){
        if(bannerView!=null){
            bannerView.destroy();
        }
    }
    public interface AdsListener{
        void onAdShown(AdInfo adInfo);
        void onAdClosed(AdInfo adInfo);
    }
}
