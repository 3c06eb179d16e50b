/*
 * Drives the app's splash, rewarded and interstitial ad helpers under Robolectric against the
 * WindMill SDK. Each listener callback appends a tag to the events list, and each test asserts the
 * exact tag sequence after draining the main looper. setUp builds a plain Activity and starts the
 * SDK with an app id, so every helper call in a test comes after that start. The task-page tests
 * open AdsActivity2 before system info exists and check two things: a reward request leaves the
 * loading dialog hidden, and destroying the page leaves no toast within 20 seconds. The last test
 * checks that AdsTipDialog keeps text set before show().
 */
package com.jaldedex.qzyj.utilsads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.ads.AdsActivity2;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.AdsTipDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 开屏、激励、插屏广告经 utilsads 按 BaseActivity 的用法加载、展示（SDK 为空白广告网络）
@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {
    private Activity activity;
    /**
     * Filled by listener callbacks in the order they fire. JUnit makes a new test instance for
     * each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the ad helpers get a
        // fully started host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAd.sharedAds().startWithAppId(activity, "test_app"); // 如 LoadingActivity.initAds
    }

    // 空白广告网络全在主线程回调
    private void idle() {
        // Runs the tasks already queued on the main looper, so the SDK callbacks have fired before
        // the assertions read events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadsPresentsAndCloses() {
        OpenAdsUtils openAdsUtils = new OpenAdsUtils();
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            public void onSplashAdSuccessPresent(AdInfo adInfo) { events.add("present"); }
            // play() is called only from inside the load callback, so the splash is presented
            // after it is loaded; the expected order load, present, closed depends on this.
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
            // Recording "reward" or "noReward" from isReward() makes the expected list also check
            // that the reward was granted, not just that the callback ran.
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

    // 福利任务页，系统信息还没到（没有激励广告可放）
    private ActivityController<AdsActivity2> taskPageBeforeSystemInfo() {
        // These are static fields on MyApp, so they are set before buildActivity; setup() then
        // runs the page lifecycle with no system info, which means no rewarded ad is available.
        MyApp.isNoRisk = true;
        MyApp.systemInfoBean = null;
        return Robolectric.buildActivity(AdsActivity2.class, new Intent().putExtra("type", "1")).setup();
    }

    @Test
    public void rewardAskedBeforeSystemInfoLeavesNoLoadingDialog() {
        ActivityController<AdsActivity2> page = taskPageBeforeSystemInfo();
        page.get().findViewById(R.id.button1).performClick();
        idle();
        // Reads the activity's loadingDialog field directly; a reward request made without system
        // info must not leave it showing.
        assertFalse(page.get().loadingDialog.isShowing());
    }

    @Test
    public void leftTaskPageStopsItsTips() {
        ActivityController<AdsActivity2> page = taskPageBeforeSystemInfo();
        page.get().findViewById(R.id.button1).performClick();
        // The page is taken to destroyed before any time passes, so a tip scheduled by the click
        // must be cancelled along with the page.
        page.pause().stop().destroy();
        // Advancing the main looper clock 20 seconds runs every delayed task due in that window; a
        // tip still posted would show up as a toast and make the count nonzero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tipTextSetBeforeShowingIsShown() {
        // The constructor gets empty content. setContent runs before show(), and the dialog's
        // onCreate only runs on the first show(), so the text must survive that creation.
        AdsTipDialog dialog = new AdsTipDialog(activity, "提示", "");
        dialog.setContent("你需要看完3个广告才可以进入app（1/3）");
        dialog.show();
        assertEquals("你需要看完3个广告才可以进入app（1/3）", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
