/*
 * Checks that the banner and native ad helpers in utilsads put a rendered ad into a RelativeLayout
 * container and report their listener event with the placement id, and that WebAdsActivity loads
 * the URL from its "url" extra. Each ad test sets a fresh container as the activity's content and
 * runs the helper. The main looper is then idled so the SDK's callbacks run, and the recorded
 * events and the container's children are checked.
 */
package com.jaldedex.qzyj.utilsads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.WebAdsActivity;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 横幅、信息流广告经 utilsads 按 BaseActivity 的用法显示到容器里（SDK 为空白广告网络）
@RunWith(RobolectricTestRunner.class)
public class AdViewsUtilsTest {
    private Activity activity;
    /**
     * Events are kept in order, so comparing whole lists also catches extra events such as closed.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAd.sharedAds().startWithAppId(activity, "test_app"); // 如 LoadingActivity.initAds
    }

    private RelativeLayout container() {
        RelativeLayout container = new RelativeLayout(activity);
        // Set as the content view so the ad views are attached to a window's view tree.
        activity.setContentView(container);
        return container;
    }

    @Test
    public void bannerShowsInContainer() {
        RelativeLayout container = container();
        BannerAdsUtils bannerAdsUtils = new BannerAdsUtils();
        bannerAdsUtils.setAdsListener(new BannerAdsUtils.AdsListener() {
            public void onAdShown(AdInfo adInfo) { events.add("shown:" + adInfo.getPlacementId()); }
            public void onAdClosed(AdInfo adInfo) { events.add("closed"); }
        });
        bannerAdsUtils.setAds(activity, "banner_placement", "user1", container);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the shown event fires, and it carries the placement id given to setAds.
        assertEquals(Arrays.asList("shown:banner_placement"), events);
        // The helper adds a WMBannerView as the container's first child, and the rendered ad is
        // that view's one child.
        assertTrue(container.getChildAt(0) instanceof WMBannerView);
        assertEquals(1, ((WMBannerView) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void nativeAdRendersItsView() {
        RelativeLayout container = container();
        NativeAdsUtils nativeAdsUtils = new NativeAdsUtils();
        // Only one callback is implemented, so the listener can be a lambda.
        nativeAdsUtils.setAdsListener(adInfo -> events.add("exposed:" + adInfo.getPlacementId()));
        nativeAdsUtils.setAds(activity, "feed_placement", "user1", container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exposed:feed_placement"), events);
        // The rendered native ad is the container's only child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void webAdsPageLoadsItsUrl() {
        String url = "http://127.0.0.1/ad.html";
        WebAdsActivity page = Robolectric.buildActivity(WebAdsActivity.class, new Intent().putExtra("url", url)).setup().get();
        // Robolectric's WebView does not fetch pages; its shadow records the last URL passed to
        // loadUrl.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
