/*
 * Checks the error callbacks of the WindMill reward ad SDK. One path goes through RewardAdsUtils
 * with an empty placement id, and the other calls WMRewardAd.show on an ad that was never loaded.
 * Each test's listener adds the errors it gets to a shared list, and the main looper is idled so
 * callbacks posted to it run. Each test then asserts that exactly one error came back, carrying
 * the expected code.
 */
package com.jaldedex.qzyj.utilsads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 广告控制器的错误路径
@RunWith(RobolectricTestRunner.class)
public class AdControllerErrorTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<WindMillError> errors = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets up the shared SDK instance with an app id before any ad is created.
        WindMillAd.sharedAds().startWithAppId(activity, "test_app");
    }

    @Test
    public void emptyPlacementIdReportsLoadError() {
        RewardAdsUtils rewardAdsUtils = new RewardAdsUtils();
        // Only the load-error callback records anything, so any other callback leaves the list as
        // it is.
        rewardAdsUtils.setRewardAds(new RewardAdsUtils.RewardAds() {
            public void onVideoAdLoadSuccess(String s) { }
            public void onVideoAdPlayStart(AdInfo adInfo) { }
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) { }
            public void onVideoAdClosed(AdInfo adInfo) { }
            public void onVideoAdLoadError(WindMillError error, String s) { errors.add(error); }
            public void onVideoAdPlayError(WindMillError error, String s) { }
        });
        // The empty placement id must come back as a load error and not a play error.
        rewardAdsUtils.setAds(activity, "", "user1", "1");
        // Runs the callbacks posted to the main looper; without it the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one error, so the failure is reported once and not repeated.
        assertEquals(1, errors.size());
        assertEquals(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), errors.get(0).getErrorCode());
    }

    @Test
    public void showingRewardAdNotReadyReportsPlayError() {
        // This placement is never loaded before show is called.
        WMRewardAd rewardAd = new WMRewardAd(activity, new WMRewardAdRequest("reward_not_loaded", "user1", new HashMap<>()));
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            public void onVideoAdLoadSuccess(String s) { }
            public void onVideoAdLoadError(WindMillError error, String s) { }
            public void onVideoAdPlayStart(AdInfo adInfo) { }
            public void onVideoAdPlayEnd(AdInfo adInfo) { }
            public void onVideoAdPlayError(WindMillError error, String s) { errors.add(error); }
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) { }
            public void onVideoAdClicked(AdInfo adInfo) { }
            public void onVideoAdClosed(AdInfo adInfo) { }
        });
        rewardAd.show(activity, new HashMap<>());
        // Same as above: the play error reaches the listener only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(WindMillError.ERROR_AD_NOT_READY.getErrorCode(), errors.get(0).getErrorCode());
    }
}
