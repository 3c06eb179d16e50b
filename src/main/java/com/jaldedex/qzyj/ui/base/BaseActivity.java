/*
 * Base screen that subclasses build on. onCreate applies a transparent status bar, inflates
 * setLayout, registers the activity in MyApp.activityList and wires the back view to finish. It
 * then runs initVar, initView, initAttr and initAction in that order and shows a loading dialog.
 * The show*Ads methods each build a helper for one ad format, but only when MyApp.isNoRisk is true
 * and system and user info are both loaded. Shown ads are reported through UploadAdinfo, and each
 * method asks the presenter for grouping, which getAdGrouping turns into custom placement data. A
 * Handler gives reward and splash ads a 7000 ms timeout, and isShow gates the loading dialog.
 */
package com.jaldedex.qzyj.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.GroupingBean;
import com.jaldedex.qzyj.ui.activity.ErrorActivity;
import com.jaldedex.qzyj.ui.dialog.LoadingDialog;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.utilsads.BannerAdsUtils;
import com.jaldedex.qzyj.utilsads.InsertAdsUtils;
import com.jaldedex.qzyj.utilsads.NativeAdsUtils;
import com.jaldedex.qzyj.utilsads.OpenAdsUtils;
import com.jaldedex.qzyj.utilsads.RewardAdsUtils;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends NetActivity {
    public ImageView back;
    public TextView title;
    public LoadingDialog loadingDialog;
    /**
     * Set true in onResume and false in onPause; DialogShow and DialogDismiss act only while it is
     * true, so a paused screen's dialog is left alone.
     */
    public boolean isShow = false;
    /**
     * True while a splash started with isJump is pending; every splash end callback clears it, and
     * the timeout handler navigates only while it is still set.
     */
    public boolean isOpenJump;
    /**
     * Each show method replaces its helper here, and callbacks and the handler read these fields
     * rather than a local, so they see the latest instance.
     */
    private OpenAdsUtils openAdsUtils;
    private RewardAdsUtils rewardAdsUtils;
    private BannerAdsUtils bannerAdsUtils;

    private NativeAdsUtils nativeAdsUtils;
    private InsertAdsUtils insertAdsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        // Window flags are applied before the content view is set, so the layout is laid out under
        // the transparent, full-screen status bar.
        setContentView(setLayout());
        // Registered here and removed in onDestroy; fail walks this list to finish every open
        // screen.
        MyApp.activityList.add(this);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        // Layouts without a view with id back or title get null from findViewById, so both are
        // checked before use.
        if (back != null)
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        // Subclass hooks run in this fixed order after back and title are found, so later hooks
        // can rely on earlier ones.
        initVar();
        initView();
        initAttr();
        initAction();
        // Shown directly rather than through DialogShow because isShow stays false until onResume;
        // it stays up until DialogDismiss runs on a resumed screen.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    public void setTitle(String msg) {
        if (title != null)
            title.setText(msg);
    }

    /**
     * 展示banner广告
     *
     * @param adsView
     */
    public void showBannerAds(RelativeLayout adsView) {
        // Ads are skipped entirely unless isNoRisk is set; the two null checks guard the chained
        // getData calls below.
        if (!MyApp.isNoRisk) {
            return;
        }
        if (MyApp.systemInfoBean == null)
            return;
        if (MyApp.userInfoBean == null)
            return;
        // A new helper replaces any earlier one without destroying the old instance.
        bannerAdsUtils = new BannerAdsUtils();
        bannerAdsUtils.setAdsListener(new BannerAdsUtils.AdsListener() {
            @Override
            public void onAdShown(AdInfo info) {
                UploadAdinfo(info);
            }

            @Override
            public void onAdClosed(AdInfo info) {
                // On close the banner container is emptied and the helper destroyed.
                adsView.removeAllViews();
                if (bannerAdsUtils != null)
                    bannerAdsUtils.destroy();
            }
        });
        bannerAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getBannerAd(), MyApp.userInfoBean.getData().getId(), adsView);
        // Type 7 makes getAdGrouping pick the banner placement when the reply arrives.
        presenter.getAdGrouping("7");
    }

    /**
     * 展示插屏广告
     */
    public void showInsertAds() {
        if (!MyApp.isNoRisk) {
            return;
        }
        if (MyApp.systemInfoBean == null)
            return;
        if (MyApp.userInfoBean == null)
            return;
        insertAdsUtils = new InsertAdsUtils();
        insertAdsUtils.setInsertAds(new InsertAdsUtils.InsertAds() {
            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                UploadAdinfo(info);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                if (insertAdsUtils != null) {
                    insertAdsUtils.destroy();
                }
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
            }
        });
        insertAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getInterstitialAd(), MyApp.userInfoBean.getData().getId());
        // Type 4 maps to the interstitial placement in getAdGrouping.
        presenter.getAdGrouping("4");
    }

    /**
     * 展示信息流广告
     *
     * @param adsView
     */
    public void showNativeAds(RelativeLayout adsView) {
        if (!MyApp.isNoRisk) {
            return;
        }
        if (MyApp.systemInfoBean == null)
            return;
        if (MyApp.userInfoBean == null)
            return;
        nativeAdsUtils = new NativeAdsUtils();
        nativeAdsUtils.setAdsListener(new NativeAdsUtils.AdsListener() {
            @Override
            public void onADExposed(AdInfo info) {
                UploadAdinfo(info);
            }
        });
        nativeAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getFeedAd(), MyApp.userInfoBean.getData().getId(), adsView);
        // Type 5 maps to the feed placement in getAdGrouping.
        presenter.getAdGrouping("5");
    }

    /**
     * 开屏广告
     */
    public void showOpenAds(boolean isJump) {
        // With isNoRisk false no timeout is posted and goMain is not called, so no navigation
        // happens from this method.
        if (!MyApp.isNoRisk) {
            Log.e("开始广告", "333333333");
            return;
        }
        // Message 2 fires after 7000 ms and, if isOpenJump is still true, destroys the splash
        // helper and calls goMain; it is posted before the null checks, so it is pending even on
        // the early return.
        handler.sendEmptyMessageDelayed(2, 7000);
        isOpenJump = isJump;
        // Without system or user info no ad can be requested; with isJump the screen moves on at
        // once through goMain.
        if (MyApp.systemInfoBean == null || MyApp.userInfoBean == null) {
            Log.e("开始广告", "2222222222222");
            if (isJump) {
                goMain();
            }
            return;
        }
        Log.e("开始广告", "11111111111");
        openAdsUtils = new OpenAdsUtils();
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo info) {
                UploadAdinfo(info);
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError error, String s) {
                // Clearing isOpenJump keeps the timeout from navigating a second time after this
                // callback has already called goMain.
                isOpenJump = false;
                if (isJump) {
                    goMain();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏显示，状态栏出现
                if (openAdsUtils != null)
                    openAdsUtils.destroy();
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                // openAds runs before play so a subclass can prepare its screen for the splash; by
                // default it does nothing.
                openAds();
                openAdsUtils.play();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String s) {
                isOpenJump = false;
                if (isJump) {
                    goMain();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏显示，状态栏出现
                if (openAdsUtils != null)
                    openAdsUtils.destroy();
            }

            @Override
            public void onSplashClosed(AdInfo info, IWMSplashEyeAd ad) {
                isOpenJump = false;
                if (isJump) {
                    goMain();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏显示，状态栏出现
                if (openAdsUtils != null)
                    openAdsUtils.destroy();
            }
        });
        openAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), MyApp.userInfoBean.getData().getId());
        // Type 2 maps to the splash placement in getAdGrouping.
        presenter.getAdGrouping("2");
    }

    /**
     * Hook run right before a loaded splash ad plays.
     */
    public void openAds() {
    }

    //激励广告
    public void showRewardAds(String type) {
        // With isNoRisk false the reward is granted at once through lookAdsSuccess and no ad is
        // shown.
        if (!MyApp.isNoRisk) {
            MyApp.isRewardJump = true;
            lookAdsSuccess(type);
            return;
        }
        // Message 1 is a 7000 ms load timeout: if it fires, the helper is destroyed, the dialog
        // closed and a retry toast shown. Load success and both error callbacks remove it first.
        handler.sendEmptyMessageDelayed(1, 7000);
        MyApp.isRewardJump = true;
        DialogShow();
        if (MyApp.systemInfoBean == null || MyApp.userInfoBean == null) {
            DialogDismiss();
            return;
        }
        rewardAdsUtils = new RewardAdsUtils();
        rewardAdsUtils.setRewardAds(new RewardAdsUtils.RewardAds() {
            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                UploadAdinfo(info);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                // The reward is reported apart from closing; rewarCloseAds follows separately when
                // the ad is dismissed.
                lookAdsSuccess(type);
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                rewarCloseAds();
                if (rewardAdsUtils != null) {
                    rewardAdsUtils.destroy();
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // The ad loaded in time, so the pending timeout is cancelled and the dialog
                // dismissed.
                handler.removeMessages(1);
                DialogDismiss();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                handler.removeMessages(1);
                rewardAdsUtils.destroy();
                DialogDismiss();
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                handler.removeMessages(1);
                rewardAdsUtils.destroy();
                DialogDismiss();
            }
        });
        rewardAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(), MyApp.userInfoBean.getData().getId(), type);
        // Type 1 maps to the rewarded video placement in getAdGrouping.
        presenter.getAdGrouping("1");
    }

    //激励广告
    public void showRewardAds2(String type) {
        // Same flow as showRewardAds but reports through lookAdsSuccess2, sets isRewardJump before
        // the isNoRisk check and posts no 7000 ms message, so the removeMessages calls below only
        // cancel a message left by showRewardAds.
        MyApp.isRewardJump = true;
        if (!MyApp.isNoRisk) {
            lookAdsSuccess2(type);
            return;
        }
        DialogShow();
        if (MyApp.systemInfoBean == null || MyApp.userInfoBean == null) {
            DialogDismiss();
            return;
        }
        rewardAdsUtils = new RewardAdsUtils();
        rewardAdsUtils.setRewardAds(new RewardAdsUtils.RewardAds() {
            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                UploadAdinfo(info);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                lookAdsSuccess2(type);
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                rewarCloseAds();
                if (rewardAdsUtils != null) {
                    rewardAdsUtils.destroy();
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                handler.removeMessages(1);
                DialogDismiss();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                handler.removeMessages(1);
                rewardAdsUtils.destroy();
                DialogDismiss();
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                handler.removeMessages(1);
                rewardAdsUtils.destroy();
                DialogDismiss();
            }
        });
        rewardAdsUtils.setAds(this, MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(), MyApp.userInfoBean.getData().getId(), type);
        presenter.getAdGrouping("1");
    }

    /**
     * Hooks, empty by default: rewarCloseAds after a reward ad closes, and lookAdsSuccess and
     * lookAdsSuccess2 when a reward is earned or granted without an ad.
     */
    public void rewarCloseAds() {
    }

    public void lookAdsSuccess(String type) {
    }

    public void lookAdsSuccess2(String type) {
    }

    /**
     * Called when a splash flow started with isJump ends, fails, times out or cannot start.
     */
    public void goMain() {
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity. what 1 is the reward timeout and what 2 the splash timeout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When no reward helper was ever created, a late timeout does nothing, not even
                // dismissing the dialog.
                if (rewardAdsUtils != null) {
                    rewardAdsUtils.destroy();
                    DialogDismiss();
                    ToastUtil.showMessage("加载失败，请重试！");
                }
            } else if (msg.what == 2) {
                // Acts only while a splash jump is still pending, so a splash already ended
                // through a callback is not navigated again.
                if (isOpenJump) {
                    isOpenJump = false;
                    if (openAdsUtils != null) {
                        openAdsUtils.destroy();
                        goMain();
                    }
                }
            }
        }
    };

    protected void goActivity(Class<?> clzz) {
        Intent intent = new Intent(this, clzz);
        startActivity(intent);
    }

    /**
     * Each map entry becomes a string extra; params must be non-null or the loop throws.
     */
    protected void goActivity(Class<?> clzz, Map<String, String> params) {
        Intent intent = new Intent(this, clzz);
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            intent.putExtra(key, value);
        }
        startActivity(intent);

    }

    @Override
    public void getAdGrouping(GroupingBean msg, String type) {
        super.getAdGrouping(msg, type);
        if (MyApp.systemInfoBean != null) {
            if (type.equals("1")) {
                initAds2(MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(), msg.getData().getGrouping().toString());
            } else if (type.equals("2")) {
                initAds2(MyApp.systemInfoBean.getData().getAd().getSplashAd(), msg.getData().getGrouping().toString());
            } else if (type.equals("4")) {
                initAds2(MyApp.systemInfoBean.getData().getAd().getInterstitialAd(), msg.getData().getGrouping().toString());
            } else if (type.equals("5")) {
                initAds2(MyApp.systemInfoBean.getData().getAd().getFeedAd(), msg.getData().getGrouping().toString());
            } else if (type.equals("7")) {
                initAds2(MyApp.systemInfoBean.getData().getAd().getBannerAd(), msg.getData().getGrouping().toString());
            }
        }
    }

    @Override
    public void fail(int error, String msg) {
        super.fail(error, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                if (error == 5003 || error == 5004) {
                    presenter.loginUser();
                } else if (error == 5005) {
                    Intent intent = new Intent(BaseActivity.this, ErrorActivity.class);
                    startActivity(intent);
                    // Entries leave the list only in onDestroy, which runs later than finish, so
                    // indexing forward does not skip any.
                    for (int i = 0; i < MyApp.activityList.size(); i++) {
                        MyApp.activityList.get(i).finish();
                    }
                } else if (error == 500) {
                    ToastUtil.showMessage(msg);
                } else if (error == 510 || error == 520) {
                } else {
                    ToastUtil.showMessage(msg);
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return super.getResources();
    }

    /**
     * Called from onCreate in the order initVar, initView, initAttr, initAction; setLayout
     * supplies the layout id, and reloadData is not called in this class.
     */
    public abstract void initAction();

    public abstract void initAttr();

    public abstract void initVar();

    public abstract void initView();

    public abstract int setLayout();

    public abstract void reloadData();

    /**
     * 设置标题栏背景与状态栏背景一致
     */
    public void setWindow() {
        // 透明状态栏
        Window window = getWindow();
        // Layout-fullscreen with layout-stable lets content draw behind the status bar while
        // keeping insets steady as system bars change.
        View decorView = window.getDecorView();
        // Specifies that the decorView takes up the full screen
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Applies the same flags as setWindow; it is not called from this class.
     */
    public void setWindow2() {
        // 透明状态栏
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Specifies that the decorView takes up the full screen
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);//设置透明
    }

    /**
     * Turns an AdInfo into strings for presenter.adCallback: null text fields become empty
     * strings, numbers go through + "", and isHeaderBidding becomes "1" or "0". Called from each
     * format's shown or play-start callback.
     */
    private void UploadAdinfo(AdInfo adInfo) {
        String placement_id = adInfo.getPlacementId() == null ? "" : adInfo.getPlacementId();//获取广告位id
        String network_placement_id = adInfo.getNetworkPlacementId() == null ? "" : adInfo.getNetworkPlacementId();//获取第三方广告位id
        String network_id = adInfo.getNetworkId() + ""; // 获取第三方平台id（详见AdSourceType的id定义）
        String network_name = adInfo.getNetworkName() == null ? "" : adInfo.getNetworkName();//获取第三方平台名（详见AdSourceType的id定义）
        String group_id = adInfo.getGroupId() == null ? "" : adInfo.getGroupId();//获取代码位组别id
        String abFlag = adInfo.getAbFlag() + ""; // 获取展示的代码位组别id（0=主组，1=abtest组）
        String loadPriority = adInfo.getLoadPriority() + "";//  加载的优先级(从高到低，1....N，N>=1)
        String playPriority = adInfo.getPlayPriority() + "";//展现的优先级(从高到低，1....N，N>=1)
        String eCPM = adInfo.geteCPM() == null ? "" : adInfo.geteCPM();//获取出价的价格（返回价格信息：单位（分），比如80分人民币）
        String currency = adInfo.getCurrency() == null ? "" : adInfo.getCurrency();//获取出价币种
        String isHeaderBidding = adInfo.isHeaderBidding() ? "1" : "0";//0=普通单体广告；1=头部竞价广告
        String load_id = adInfo.getLoadId() == null ? "" : adInfo.getLoadId();//广告请求标识
        String adType = adInfo.getAdType() + "";//0=原始广告,1=聚合一层竞价:返回中单类聚合广告 2=聚合二层自动竞价:返回组合类（比如组合渲染glance+自渲染）3=聚合一层非自动竞价:返回中单类聚合广告
        String network_adType = adInfo.getNetwork_adType() + ""; //仅当AdType为0时有效，具体类型见AdSdkType定义s
        String bid_type = adInfo.getBidType() + "";// 0 = 按照eCPM出价，1 = 按照点击出价，2 = 按照曝光出价
        String adsource_index = adInfo.getAdSourceIndex() + "";// 普通单体为0，聚合为实际瀑布流位置
        Log.e("广告回调", placement_id + "---" + network_placement_id + "---" + network_id + "---" + network_name + "---" + group_id + "---"
                + abFlag + "---" + loadPriority + "---" + playPriority + "---" + eCPM + "---" + currency + "---" + isHeaderBidding + "---"
                + load_id + "---" + adType + "---" + network_adType + "---" + bid_type + "---" + adsource_index);
        presenter.adCallback(placement_id, network_placement_id, network_id, network_name, group_id, abFlag, loadPriority, playPriority, eCPM, currency, isHeaderBidding, load_id, adType, network_adType, bid_type, adsource_index);
    }

    /**
     * Parses a map's toString form back into pairs. For {a=1, b=2} the braces are stripped, the
     * text is split on commas and each part on =, giving a to 1 and " b" to 2, with the space kept
     * in the key. A part without exactly one = maps its first piece to "".
     */
    private void initAds2(String placementId, String data) {
        Map<String, String> extraMap = new HashMap<>();
        String msg = data.substring(1, data.length() - 1);
        String[] split = msg.split(",");
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split("=");
            if (split1.length == 2) {
                extraMap.put(split1[0], split1[1]);
            } else {
                extraMap.put(split1[0], "");
            }
        }
        Log.e("key-value", extraMap.toString());
        // The parsed map is registered with the ad SDK as custom data for that placement id.
        WindMillAd.sharedAds().initPlacementCustomMap(placementId, extraMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both pending timeouts so they cannot fire on a destroyed activity, then
        // unregisters it from the list fail iterates.
        handler.removeCallbacksAndMessages(null);
        MyApp.activityList.remove(this);
    }

    public void DialogDismiss() {
        // Any exception from dismiss is caught and only printed.
        try {
            //加载弹窗
            if (loadingDialog != null && loadingDialog.isShowing() && isShow) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void DialogShow() {
        // Shows only while resumed; on a paused screen the call does nothing.
        if (loadingDialog != null && isShow) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

}
