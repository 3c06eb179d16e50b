/*
 * Loads a rewarded video and plays it as soon as it loads. A type string from the caller goes into
 * the show options, and events are forwarded to a RewardAds callback. setAds builds the request
 * and the ad object, attaches a listener and calls loadAds. The listener's load-success handler
 * calls playAds with the activity and type captured from setAds. That auto-play sits inside the
 * null check on rewardAds and playAds is private, so setRewardAds must come before the load
 * completes or the ad is never shown. Load and play errors are logged, then forwarded, and destroy
 * releases the ad.
 */
package com.jaldedex.qzyj.utilsads;

import android.app.Activity;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class RewardAdsUtils {
    private WMRewardAd rewardVideoAd;
    private RewardAds rewardAds;



    public  void setAds(final Activity activity, String placementId, String userId,final String type) {


        Map<String, Object> options = new HashMap<>();
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, userId, options);
        rewardVideoAd =new WMRewardAd(activity,request);
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener(){

            /**
             * 激励视频缓存成功，可以在合适的时机调用show方法进行播放
             * @param s  广告位id
             */
            @Override
            public void onVideoAdLoadSuccess(String s) {
                if(rewardAds!=null){
                    // playAds runs before the caller hears of the load success, the reverse of the
                    // order in InsertAdsUtils.
                    playAds(activity,type);
                    rewardAds.onVideoAdLoadSuccess(s);
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                if(rewardAds!=null){
                    rewardAds.onVideoAdPlayStart(adInfo);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) {
                if(rewardAds!=null){
                    // The reward info goes to the caller unchanged, while play-end and click
                    // events are not forwarded.
                    rewardAds.onVideoRewarded(adInfo,info);
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                if(rewardAds!=null){
                    rewardAds.onVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String s) {
                Log.e("激励视频错误1：",error.getMessage());
                Log.e("激励视频错误id：",s);
                if(rewardAds!=null){
                    rewardAds.onVideoAdLoadError(error,s);
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String s) {
                Log.e("激励视频错误2：",error.getMessage());
                Log.e("激励视频错误id：",s);
                if(rewardAds!=null){
                    rewardAds.onVideoAdPlayError(error,s);
                }
            }
        });
        loadAds();
    }

    /**
     * Public so the caller can request another video after one closes, and does nothing before
     * setAds.
     */
    public void loadAds() {
        if(rewardVideoAd!=null){
            //加载
            rewardVideoAd.loadAd();
        }
    }

    private void playAds(Activity activity,String type) {

        if(rewardVideoAd!=null&&rewardVideoAd.isReady()){
            Map<String, String> options =new HashMap<>();
            // The type from setAds is sent under the key "type", and nothing is shown unless
            // isReady reports a loaded ad.
            options.put("type",type);
            rewardVideoAd.show(activity, options);
        }

    }

    public void setRewardAds(RewardAds rewardAds) {
        this.rewardAds = rewardAds;
    }
    public void destroy(){
        if(rewardVideoAd!=null){
            rewardVideoAd.destroy();
        }
    }

    public interface RewardAds{
        void onVideoAdLoadSuccess(String s);

        void onVideoAdPlayStart(AdInfo adInfo);

        void onVideoRewarded(AdInfo adInfo, WMRewardInfo info);

        void onVideoAdClosed(AdInfo adInfo);

        void onVideoAdLoadError(WindMillError error, String s);

        void onVideoAdPlayError(WindMillError error, String s);
    }
}
