package com.jaldedex.qzyj.utilsads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 开屏、激励、插屏广告经 utilsads 按 BaseActivity 的用法加载、展示（SDK 为空白广告网络）
@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAd.sharedAds().startWithAppId(activity, "test_app"); // 如 LoadingActivity.initAds
    }

    // 空白广告网络全在主线程回调
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadsPresentsAndCloses() {
        OpenAdsUtils openAdsUtils = new OpenAdsUtils();
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            public void onSplashAdSuccessPresent(AdInfo adInfo) { events.add("present"); }
            public void onSplashAdSuccessLoad(String s) { events.add("load"); openAdsUtils.play(); }
            public void onSplashAdFailToLoad(WindMillError error, String id) { events.add("loadError"); }
            public void onSplashAdFailToPresent(WindMillError error, String id) { events.add("presentError"); }
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd ad) { events.add("closed"); }
        });
        openAdsUtils.setAds(activity, "splash_placement", "user1");
        idle();
        assertEquals(Arrays.asList("load", "present", "closed"), events);
    }

    @Test
    public void rewardLoadsPlaysRewardsAndCloses() {
        RewardAdsUtils rewardAdsUtils = new RewardAdsUtils();
        rewardAdsUtils.setRewardAds(new RewardAdsUtils.RewardAds() {
            public void onVideoAdLoadSuccess(String s) { events.add("load"); }
            public void onVideoAdPlayStart(AdInfo adInfo) { events.add("start"); }
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) { events.add(info.isReward() ? "reward" : "noReward"); }
            public void onVideoAdClosed(AdInfo adInfo) { events.add("closed"); }
            public void onVideoAdLoadError(WindMillError error, String s) { events.add("loadError"); }
            public void onVideoAdPlayError(WindMillError error, String s) { events.add("playError"); }
        });
        rewardAdsUtils.setAds(activity, "reward_placement", "user1", "1");
        idle();
        assertEquals(Arrays.asList("load", "start", "reward", "closed"), events);
    }

    @Test
    public void interstitialLoadsPlaysAndCloses() {
        InsertAdsUtils insertAdsUtils = new InsertAdsUtils();
        insertAdsUtils.setInsertAds(new InsertAdsUtils.InsertAds() {
            public void onInterstitialAdLoadSuccess(String s) { events.add("load"); }
            public void onInterstitialAdPlayStart(AdInfo adInfo) { events.add("start"); }
            public void onInterstitialAdClosed(AdInfo adInfo) { events.add("closed"); }
        });
        insertAdsUtils.setAds(activity, "interstitial_placement", "user1");
        idle();
        assertEquals(Arrays.asList("load", "start", "closed"), events);
    }
}
