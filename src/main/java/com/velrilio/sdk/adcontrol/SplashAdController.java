/*
 * Runs a single splash-ad placement from load through display to teardown. loadAdAndShow either
 * reuses a ready ad that has not expired, or runs the load filters and calls startLoad, which arms
 * the whole-load timer and starts a StrategyLoader. The loader calls back through LoadCallback to
 * bid, preload or load each strategy's adapter, and adapters answer through the WMAdConnector
 * callbacks. The first success moves adStatus from Loading to Ready and, when loadAndShow is set,
 * shows the ad. Failures collect in initErrors until every strategy has failed or the timer fires,
 * and closing or a load error ends in finishSplash, which destroys the adapters and resets state.
 */
package com.velrilio.sdk.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.sdk.common.utils.Dips;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.FrequencyController;
import com.velrilio.sdk.strategy.LoadStatsReporter;
import com.velrilio.sdk.strategy.PreloadController;
import com.velrilio.sdk.strategy.SplashStrategyManager;
import com.velrilio.sdk.strategy.StrategyChecker;
import com.velrilio.sdk.strategy.StrategyConfig;
import com.velrilio.sdk.strategy.StrategyLoader;
import com.velrilio.sdk.strategy.WMSdkConfig;
import com.velrilio.sdk.utils.AdTokenUtils;
import com.velrilio.sdk.utils.AdapterPool;
import com.velrilio.sdk.utils.PointReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Keeps the state for one splash request across repeated loads. adStatus, strategies, strategyMap,
 * initErrors, loadFinished, strategyManager and strategyConfig are assigned here but declared
 * higher up, in BaseAdController or above it.
 */
public class SplashAdController extends BaseAdController implements WMAdConnector {
    private SplashAdListener splashListener;
    private Activity activity;
    private ViewGroup adContainer;
    /**
     * Read once from the request in the constructor. In finishSplash the root layout is hidden
     * unless this is set and the ad was placed in a caller-supplied container.
     */
    private boolean disableAutoHide;
    /**
     * Time in milliseconds when the ad became ready. Zero means no reusable ad. showSplashAd,
     * startLoad and finishSplash set it back to zero.
     */
    private long readyTime;
    private RelativeLayout rootLayout;
    /**
     * Exists only when the request has an app title and buildSplashLayout ran. showSplashAd
     * renders into it in preference to rootLayout.
     */
    private RelativeLayout adInnerLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    /**
     * Set to 1 when the request has no app description. The logo block then shrinks from 80 to 60
     * dp and no description view is added. No shown code sets it back.
     */
    private int descAbsent;
    /**
     * Per-placement total load timeout from config. When config returns 0 no whole-load timer is
     * armed, and the value becomes 5000 only so it can be copied into each strategy's
     * "load_timeout" extra.
     */
    private long loadTimeout;
    /**
     * A new UUID for each load, made in initLoader. It is stamped on the request, on every
     * strategy started and on every reported point, so events can be grouped by load.
     */
    private String loadId = "";
    /**
     * The most recent preload listener handed over by the loader. initLoader clears it so that a
     * new load does not report into an old one.
     */
    private PreloadController.PreloadListener readyListener;
    /**
     * The most recent bidding listener. It is dropped when the loader delivers its strategy list
     * or fails, so later price or failure callbacks no longer reach it.
     */
    private StrategyLoader.BiddingListener biddingListener;
    /**
     * True means the ad is shown as soon as it is ready. False means the caller must call
     * showInContainer. finishSplash sets it back to true.
     */
    private boolean loadAndShow = true;
    /**
     * Per-strategy load timeout in milliseconds, used when a strategy's own getLoadTimeout is 0.
     */
    private long defaultTimeout = 3000;
    /**
     * True when the ad view was attached to the window's decor view instead of a caller container.
     * That forces finishSplash to hide it whatever disableAutoHide says.
     */
    private boolean usingDecorView = false;
    /**
     * Carries message 1000, the whole-load timeout, and message 2000, the per-strategy timeout,
     * whose obj is the strategy. It runs on the looper passed to createTimeoutHandler.
     */
    private Handler timeoutHandler;
    /**
     * Shared by every controller instance. dispatchLoadTask makes a new executor when the referent
     * has been collected or shut down.
     */
    private static WeakReference<ExecutorService> asyncExecutorRef;
    /**
     * Copied onto every strategy in the LoadCallback methods and passed to the load filters.
     */
    private boolean autoLoad = false;

    /**
     * Builds the handler whose messages drive both timeouts. Each case may start loads or fire
     * listener callbacks on the given looper, not necessarily the main thread.
     */
    private void createTimeoutHandler(Looper looper) {
        timeoutHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //总超时
                    case 1000:
                        WMLogUtil.e("----loadAd--开屏-总超时---" + loadId + Thread.currentThread());

                        // On the whole-load timeout, a strategy that has already loaded gets one
                        // last chance to be delivered before the load is reported as timed out.
                        processStrategies(strategyManager);
                        AdStrategy adStrategy = selectReadyStrategy();
                        if (adStrategy != null) {
                            adStrategy.setLoadState(1);
                            // Bid-type-1 strategies are loaded now when their load type is 1, and
                            // are delivered only if already loaded when their load type is 0.
                            // Every other bid type goes to the when-success or direct-ready branch
                            // below.
                            if (adStrategy.getBidType() == 1) {
                                if (adStrategy.getLoadType() == 1) {
                                    // adapterInitAndLoad returns true only when a reused adapter
                                    // already holds a loaded ad and it was delivered on the spot.
                                    // Any other outcome, including starting a fresh load, falls
                                    // through to the timeout error.
                                    if (adapterInitAndLoad(adStrategy)) {
                                        return;
                                    }
                                } else if (adStrategy.getLoadType() == 0) {
                                    if (adStrategy.isLoadSuccess()) {
                                        adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
                                        return;
                                    }
                                }
                            } else {
                                if (adStrategy.isWhenSuccess()) {
                                    if (adStrategy.isLoadSuccess()) {
                                        // The flag is cleared before delivery, and delivery goes
                                        // through the full success path, which records the
                                        // strategy in strategyMap.
                                        adStrategy.setFlagged(false);
                                        adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
                                        return;
                                    }
                                } else {
                                    // This path goes straight to onAdReady, skipping the
                                    // strategyMap bookkeeping done in adapterDidLoadAdSuccessAd.
                                    WMAdBaseAdapter preloadAdapter = getAdapter(adStrategy);
                                    if (preloadAdapter != null && preloadAdapter.isLoadSuccess()) {
                                        onAdReady(preloadAdapter, adStrategy);
                                        return;
                                    }
                                }

                            }
                        }
                        // Setting Close makes onAdReady and adapterDidFailToLoadAd ignore any
                        // adapter callback that arrives after the timeout.
                        adStatus = AdStatus.AdStatusClose;
                        if (strategyManager != null) {
                            strategyManager.markLoadFinished();
                        }
                        // Bidding losers are told of the loss before the timeout error goes to the
                        // listener.
                        notifyHbLoss(lastRequest, strategies, loadId);
                        handleLoadError(WindMillError.ERROR_LOAD_AD_TIME_OUT, lastRequest.getPlacementId(), null);
                        break;
                    //单层超时
                    case 2000:
                        try {
                            WMLogUtil.e("----loadAd--单层超时---" + loadId + Thread.currentThread());
                            // loadAdWithTimeout puts the timed-out strategy in msg.obj. It fails
                            // through the normal failure path with a null adapter, so nothing is
                            // taken out of the adapter pool. The failure path also skips the
                            // source-status failure callback for this error code.
                            if (msg.obj instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) msg.obj;
                                WMAdapterError mError = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                adapterDidFailToLoadAd(null, strategy, mError);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Creates the timeout handler on the SDK's looper. The timeout messages and the fallbacks they
     * run happen there.
     */
    public SplashAdController(Activity activity, WMSplashAdRequest adRequest, SplashAdListener splashAdListener) {
        this.activity = activity;
        this.lastRequest = adRequest;
        this.splashListener = splashAdListener;
        // The request must be a WMSplashAdRequest. The cast here, and in later casts of
        // lastRequest, throws otherwise.
        this.disableAutoHide = ((WMSplashAdRequest) lastRequest).isDisableAutoHideAd();
        createTimeoutHandler(WindMillAd.sharedAds().getTobidHandlerLooper());
        strategies = new ArrayList<>();
        initErrors = new HashMap<>();
        strategyMap = new HashMap<>();
        this.readyTime = 0;
    }

    /**
     * Entry point for a load, optionally followed by a show. An ad that is still ready and not
     * expired is reused without a network load. Otherwise the filters decide between startLoad and
     * a load-error callback. isAutoLoad is kept so later strategy callbacks can copy it.
     */
    public void loadAdAndShow(ViewGroup viewGroup, boolean isAutoLoad) {
        loadFinished = false;
        autoLoad = isAutoLoad;
        // hasReadyAd sets this back to true when it finds a usable strategy.
        readyCallbackSent = false;
        boolean ready = hasReadyAd();
        WMLogUtil.i("-----loadAdAndShow isReady " + ready);
        if (ready) {
            long readyExpired = WMSdkConfig.sharedInstance().getReadyExpired();
            // Example: readyExpired is 1800000 and the ad became ready 600000 ms ago, so 600000 <
            // 1800000 and it is reused. After a show readyTime is 0, so the age equals the current
            // time and the ad is never reused.
            boolean effectiveReady = ((System.currentTimeMillis() - this.readyTime)) < readyExpired;
            WMLogUtil.i("-----loadAdOnly-----已ready广告是否在有效期:" + (effectiveReady) + " " + WindMillAd.isMainUI() + " " + (splashListener != null));
            if (effectiveReady) {
                selectFilterStats(lastRequest);
                // The success callback and the show always run on the main thread. Off the main
                // thread they are posted there.
                if (WindMillAd.isMainUI()) {
                    if (splashListener != null) {
                        splashListener.onSplashAdSuccessLoad(lastRequest.getPlacementId());
                    }
                    if (loadAndShow) {
                        showSplashAd();
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashListener != null) {
                                splashListener.onSplashAdSuccessLoad(lastRequest.getPlacementId());
                            }
                            if (loadAndShow) {
                                showSplashAd();
                            }
                        }
                    });
                }
                return;
            }
        }
        FilterResult filterType = checkLoadFilters(autoLoad, lastRequest);
        switch (filterType) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                startLoad(viewGroup);
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                // A parameter failure is reported with an empty placement id. Every other filter
                // failure passes the real id.
                notifySplashLoadError(WindMillError.ERROR_AD_REQUEST, "");
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifySplashLoadError(WindMillError.ERROR_GDPR_DENIED, lastRequest.getPlacementId());
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval " + lastRequest.getPlacementId());
                // For interval and loading-in-progress errors, notifySplashLoadError clears
                // loadFinished again and skips teardown, so an earlier load keeps running.
                notifySplashLoadError(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL, lastRequest.getPlacementId());
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak " + lastRequest.getPlacementId());
                notifySplashLoadError(WindMillError.ERROR_AD_LOAD_FAIL_LOADING, lastRequest.getPlacementId());
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                // With no app id set the SDK was never initialised. With an app id, initialisation
                // itself failed.
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    notifySplashLoadError(WindMillError.ERROR_NOT_INIT, lastRequest.getPlacementId());
                } else {
                    notifySplashLoadError(WindMillError.ERROR_INIT_EXCEPTION, lastRequest.getPlacementId());
                }
                break;
        }
    }

    /**
     * A null viewGroup keeps the container from an earlier call or from attachContainer.
     */
    private void startLoad(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.adContainer = viewGroup;
        }
        adStatus = AdStatus.AdStatusLoading;

        ClientMetadata.setUserId(lastRequest.getUserId());

        loadTimeout = WMSdkConfig.sharedInstance().loadAdTimeout(lastRequest.getPlacementId());
        WMLogUtil.i(getClass().getSimpleName(), "----load--mFetchDelay: " + loadTimeout);
        // Example: config returns 4000, so message 1000 fires after 4000 ms unless onAdReady or an
        // all-failed outcome removes it first.
        if (loadTimeout != 0) {
            //超时
            timeoutHandler.removeMessages(1000);
            timeoutHandler.sendEmptyMessageDelayed(1000, loadTimeout);
        } else {
            loadTimeout = 5000L;
        }

        // Per-load state is cleared before initLoader so that results from a previous load cannot
        // count as ready or as failed this time.
        strategies.clear();
        strategyMap.clear();
        initErrors.clear();

        readyTime = 0L;
        initLoader();
    }

    /**
     * Does nothing while loadAndShow is true, because onAdReady then shows the ad by itself. Call
     * setLoadAndShow(false) before loading for this to work.
     */
    public void showInContainer(ViewGroup viewGroup) {
        if (loadAndShow) {
            return;
        } else {
            if (viewGroup != null) {
                this.adContainer = viewGroup;
            }
            showSplashAd();
        }
    }

    /**
     * Returns one AdInfo for each strategy in strategyMap, which holds the strategies that loaded
     * successfully. Returns null when not Ready, when the map is empty, or on any exception.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            } else {
                if (strategyMap != null && strategyMap.size() > 0) {
                    List<AdInfo> adInfoList = new ArrayList<>();
                    Set<Map.Entry<String, AdStrategy>> entrySet = strategyMap.entrySet();
                    for (Map.Entry<String, AdStrategy> entry : entrySet) {
                        AdStrategy strategy = entry.getValue();
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(lastRequest);
                        adInfoList.add(adInfo);
                    }
                    return adInfoList;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks the strategies in list order. A strategy counts when it is in strategyMap, not
     * stopped, passes StrategyChecker with the current waterfall filter, and its adapter reports
     * isReady. While Ready with no match, a "ready" error point is reported before returning
     * false.
     */
    public boolean hasReadyAd() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return false;
            } else {
                if (strategies != null) {
                    for (AdStrategy strategy : strategies) {
                        WaterfallFilterListener filterListener = getWaterfallFilterListener();
                        WindMillError error = StrategyChecker.check(strategy, filterListener != null ? filterListener.getFilterConfig() : null);

                        if (strategyMap.containsValue(strategy) && !strategy.isStopped() && error == null) {
                            WMAdBaseAdapter preloadAdapter = getAdapter(strategy);
                            if (preloadAdapter != null && preloadAdapter.isReady(strategy)) {
                                readyCallbackSent = true;
                                return true;
                            }
                        }
                    }
                }
                reportError(null, "ready", WindMillError.ERROR_ALLAD_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Order matters here. The window goes fullscreen when there is an app title or no container,
     * the layout is built and made visible, readyTime is reset so a later loadAdAndShow cannot
     * reuse this ad, the adapter's show is posted to the main thread, and the status becomes
     * Playing at once, before the posted show runs.
     */
    private void showSplashAd() {
        usingDecorView = false;
        getReadyAdapter(new PlayCallback() {
            @Override
            public void onPlayReady(WMAdBaseAdapter adapter, AdStrategy strategy) {
                try {
                    if (!TextUtils.isEmpty(((WMSplashAdRequest) lastRequest).getAppTitle()) || adContainer == null) {
                        setFullScreen();
                    }
                    prepareSplashView();
                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    strategy.release();
                    readyTime = 0;
                    // The "vopen" point is reported before the adapter is asked to show.
                    reportPoint(null, "vopen", strategy);

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // adInnerLayout is only built on the app-title path. Without it the
                            // adapter draws straight into rootLayout.
                            if (adInnerLayout != null) {
                                adapter.showInnerAd(activity, adInnerLayout, strategy);
                            } else {
                                adapter.showInnerAd(activity, rootLayout, strategy);
                            }
                        }
                    });
                    adStatus = AdStatus.AdStatusPlaying;
                } catch (Exception e) {
                    // A layout or setup exception becomes a play error carrying the exception
                    // message. getWindAdError may return null, and then nothing is reported.
                    WindMillError windAdError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                    if (windAdError != null) {
                        windAdError.setMessage(e.getMessage());
                        notifyShowError(windAdError, lastRequest.getPlacementId());
                    }
                }
            }

            @Override
            public void onPlayFailed(WindMillError error) {
                // A failure to find a ready adapter reports a "play" error point and then a
                // show-error callback.
                reportError(null, "play", error.getErrorCode(), "", error.getMessage());
                notifyShowError(error, lastRequest.getPlacementId());
            }
        });
    }

    /**
     * Fills a point with load id, ecpm, sub-category, currency coefficient and, when present, the
     * exchange rate. It adds load model and concurrency once the loader config is known. "start"
     * events also carry the active id.
     */
    private void reportPoint(WMAdBaseAdapter adapter, String eventType, AdStrategy strategy) {
        PointReporter.report(eventType, lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);
                    pointEntity.setEcpm(String.valueOf(strategy.getEcpm()));

                    pointEntity.setSub_category(String.valueOf(strategy.getSubCategory()));

                    pointEntity.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    //汇率
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntity.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    //load_model,concurrent_count
                    if (strategyConfig != null) {
                        pointEntity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    if ("start".equals(eventType)) {
                        pointEntity.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    }
                    fillPlatformRequestId(adapter, pointEntity);
                }
            }
        });
    }

    /**
     * Runs adapter work that needs initialisation on the shared background executor instead of the
     * caller's thread. runLoadTask maps the type code: 1 preload price, 2 bidding price, 3 init
     * and load. Exceptions here are dropped.
     */
    private void dispatchLoadTask(int type, AdStrategy strategy) {
        try {
            if (asyncExecutorRef == null || asyncExecutorRef.get() == null) {
                asyncExecutorRef = new WeakReference<>(createExecutorService("tobid_splash"));
            } else if (asyncExecutorRef.get().isShutdown()) {
                asyncExecutorRef = new WeakReference<>(createExecutorService("tobid_splash"));
            }
            submitLoadTask(asyncExecutorRef.get(), type, strategy, lastRequest);
        } catch (Exception e) {
        }

    }

    @Override
    protected void runLoadTask(int type, AdStrategy strategy) {
        // Types 1 and 2 both go through loadBidPrice and differ only in the bidding flag, which
        // chooses which listener hears about failure.
        if (type == 1) {
            loadBidPrice(strategy, false);
        } else if (type == 2) {
            loadBidPrice(strategy, true);
        } else if (type == 3) {
            adapterInitAndLoad(strategy);
        }
    }

    /**
     * Each load gets a new loadId. The StrategyLoader and its callbacks are made once per
     * controller and reused, and start is called on every load with the timeout handler so the
     * loader can share it.
     */
    private void initLoader() {
        loadId = UUID.randomUUID().toString();
        lastRequest.setLoadId(loadId);
        strategiesLoaded = false;
        readyListener = null;
        callbackReady = false;
        if (strategyManager == null) {
            strategyManager = new StrategyLoader(this, new StrategyLoader.LoadCallback() {
                @Override
                public void adapterPreloadAd(AdStrategy strategy, PreloadController.PreloadListener listener) {
                    readyListener = listener;
                    strategy.autoLoad = autoLoad;
                    WMLogUtil.i("----WMSController--adapterPreloadAd: " + needsInit(strategy) + " " + strategy.getName());
                    if (needsInit(strategy)) {
                        dispatchLoadTask(1, strategy);
                    } else {
                        loadBidPrice(strategy, false);
                    }
                }

                @Override
                public void adapterLoadBiddingPrice(AdStrategy strategy, StrategyLoader.BiddingListener listener) {
                    biddingListener = listener;
                    strategy.autoLoad = autoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadBiddingPrice: " + needsInit(strategy) + " " + strategy.getName());
                    if (needsInit(strategy)) {
                        dispatchLoadTask(2, strategy);
                    } else {
                        loadBidPrice(strategy, true);
                    }
                }

                @Override
                public Map<String, String> adapterLoadBiddingParameter(AdStrategy strategy) {
                    strategy.autoLoad = autoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadBiddingParameter: " + needsInit(strategy) + " " + strategy.getName());
                    return adapterLoadBidToken(strategy);
                }

                @Override
                public void adapterLoadPassFilter(AdStrategy strategy) {
                    strategy.autoLoad = autoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadPassFilter: " + needsInit(strategy) + " " + strategy.getName());
                    if (strategy.isWhenSuccess()) {
                        checkLoadStatus(strategy);
                    } else {
                        if (needsInit(strategy)) {
                            dispatchLoadTask(3, strategy);
                        } else {
                            adapterInitAndLoad(strategy);
                        }
                    }
                }

                @Override
                public void adapterLoadPassFilterBackup(AdStrategy strategy) {
                    strategy.autoLoad = autoLoad;
                    WMLogUtil.i("-------adapterLoadPassFilterBackup-" + strategy.getName());
                    if (strategy.isBidStrategy() || strategy.isWhenSuccess()) {
                        checkLoadStatus(strategy);
                    } else {
                        if (needsInit(strategy)) {
                            dispatchLoadTask(3, strategy);
                        } else {
                            adapterInitAndLoad(strategy);
                        }
                    }
                }

                @Override
                public void adapterLoadNoPassFilter(AdStrategy strategy, WindMillError windAdError) {
                    adapterDidFailToLoadAd(null, strategy, new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
                }

                @Override
                public void onStrategySuccess(List<AdStrategy> list, StrategyConfig config) {
                    strategiesLoaded = true;
                    if (biddingListener != null) {
                        biddingListener = null;
                    }
                    strategies = list;
                    strategyConfig = config;
                }

                @Override
                public void onStrategyFail(WindMillError error, String placementId, List<AdStrategy> unusedWaterfall) {
                    strategiesLoaded = true;

                    if (biddingListener != null) {
                        biddingListener = null;
                    }

                    if (callbackReady) {
                        return;
                    }

                    splitFailedStrategies(unusedWaterfall, lastRequest);
                    handleLoadError(error, lastRequest.getPlacementId(), null);
                }
            });

        }

        strategyManager.start(lastRequest, this, timeoutHandler);
    }

    /**
     * Turns an earlier load result into the usual callbacks. Success goes to the success path. A
     * failure uses the stored error, or an adapter-load error if none was stored. A load still
     * running does nothing, and the adapter's own callback arrives later.
     */
    private void checkLoadStatus(AdStrategy strategy) {
        if (strategy.isLoadSuccess()) {
            WMAdBaseAdapter preloadAdapter = getAdapter(strategy);
            adapterDidLoadAdSuccessAd(preloadAdapter, strategy);
        } else {
            if (strategy.isLoadFailed()) {
                WMAdapterError error = strategy.getLoadError();
                if (error == null) {
                    error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
                }
                WMAdBaseAdapter preloadAdapter = getAdapter(strategy);
                adapterDidFailToLoadAd(preloadAdapter, strategy, error);
            } else {
                WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getName());
            }
        }
    }

    @Override
    public void onAdapterError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getName());
        WMAdBaseAdapter preloadAdapter = getAdapter(strategy);
        adapterDidFailToLoadAd(preloadAdapter, strategy, error);
    }

    /**
     * Marks the strategy as loading and sends a bidding-start event before asking the adapter for
     * its parameters. A null result also sends a bidding-failed event with an adapter-load error.
     */
    public Map<String, String> adapterLoadBidToken(final AdStrategy adStrategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + adStrategy.getName());
            String token = AdTokenUtils.getToken(adStrategy);
            if (TextUtils.isEmpty(token)) {
                return null;
            } else {
                WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
                if (adapter != null) {
                    lastRequest.setLoadId(loadId);
                    adStrategy.setLoading(true);
                    adStrategy.setLoadId(loadId);
                    WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(lastRequest);
                    if (adSourceStatusListener != null) {
                        //通知开始 Bidding
                        adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                    }
                    Map<String, String> biddingParams = adapter.loadBidding(activity, lastRequest, adStrategy);
                    if (biddingParams == null && adSourceStatusListener != null) {
                        adSourceStatusListener.onAdSourceBiddingFailed(adInfo, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                    }
                    return biddingParams;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Routes an early failure to the bidding listener when isBidding is true, and otherwise to the
     * preload listener. Nothing happens when that listener is null.
     */
    private void notifyLoadResult(boolean isBidding, AdStrategy adStrategy, WMAdapterError adapterError) {
        if (isBidding) {
            if (biddingListener != null) {
                biddingListener.onBiddingFailed(adStrategy, adapterError);
            }
        } else {
            if (readyListener != null) {
                readyListener.onPreloadFail(adStrategy, adapterError, "ready");
            }
        }
    }

    /**
     * Starts a bid or preload on the strategy's adapter. A missing token, a missing adapter or any
     * exception is reported through notifyLoadResult, not through adapterDidFailToLoadAd.
     */
    public void loadBidPrice(AdStrategy adStrategy, boolean isBidding) {
        try {
            WMLogUtil.i("-----adapterLoadBidPrice--name: " + (adStrategy != null ? adStrategy.getName() : "name null") + ":" + isBidding);
            String token = AdTokenUtils.getToken(adStrategy);
            if (TextUtils.isEmpty(token)) {
                notifyLoadResult(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            } else {
                final WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
                if (adapter != null) {
                    reportLoadPoint(adStrategy);
                    lastRequest.setLoadId(loadId);
                    adStrategy.setLoadId(loadId);
                    adStrategy.setLoading(true);
                    // loadAdWithTimeout checks this set, so a reused strategy that already sent
                    // its start events here does not send them a second time.
                    failedAdapterSet.add(adStrategy.getKey());
                    WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
                    if (adSourceStatusListener != null) {
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(lastRequest);
                        if (isBidding) {
                            //通知开始 Bidding
                            adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                        }
                        adSourceStatusListener.onAdSourceLoadStart(adInfo);
                    }
                    // The adapter sees the total load timeout through the strategy's extras.
                    adStrategy.getExtras().put("load_timeout", loadTimeout);
                    AdapterPool.getInstance().add(adapter);
                    WMLogUtil.i("-----adapterLoadBidPrice  isNeedUILoadAd:" + needsUiThreadLoad(adStrategy) + " " + Thread.currentThread());
                    // Some adapters must load on the UI thread, and then both the load and the
                    // loss notice are posted there.
                    if (needsUiThreadLoad(adStrategy)) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.loadInnerAd(activity, adContainer, lastRequest, adStrategy, isBidding);
                                afterLoadInnerAd(adStrategy, adapter);
                            }
                        });
                    } else {
                        adapter.loadInnerAd(activity, adContainer, lastRequest, adStrategy, isBidding);
                        afterLoadInnerAd(adStrategy, adapter);
                    }
                } else {
                    notifyLoadResult(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                }
            }


        } catch (Throwable e) {
            notifyLoadResult(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }

    }


    /**
     * Sends a loss notice, when one is due, right after each load call.
     */
    private void afterLoadInnerAd(AdStrategy adStrategy, WMAdBaseAdapter adapter) {
        notifyLossIfNeeded(adStrategy, adapter);
    }

    /**
     * Reports a "load" point. load_type is "0" for load-and-show and "1" otherwise, and
     * execution_scene is "1" while the loader has not yet delivered its strategy list. The options
     * map is replaced, not merged.
     */
    private void reportLoadPoint(AdStrategy adStrategy) {
        PointReporter.report("load", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);
                    pointEntity.setLoad_type(loadAndShow ? "0" : "1");
                    pointEntity.setExecution_scene(!strategiesLoaded ? "1" : "0");
                    pointEntity.setIs_out_sdk("1");
                    //load_model,concurrent_count
                    if (strategyConfig != null) {
                        pointEntity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }

                    HashMap<String, String> options = new HashMap<>();
                    options.put("is_minor", PrivacyConfig.getInstance().isMinor() ? "0" : "1");
                    options.put("is_unpersonalized", !PrivacyConfig.getInstance().isUnpersonalized() ? "1" : "0");
                    options.put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    pointEntity.setOptions(options);
                }
            }
        });

    }

    /**
     * Returns true only when a reused strategy's adapter already holds a loaded ad and it was
     * delivered at once. Every other path returns false, including starting a load, even a
     * successful one. Once loadFinished is set, no new load is started.
     */
    private boolean adapterInitAndLoad(AdStrategy adStrategy) {
        try {
            WMLogUtil.i("----adapterInitAndLoad--name--" + adStrategy.getName() + " isFailToOut: " + loadFinished + " isC2C: " + adStrategy.isReuse() + " " + Thread.currentThread());
            String token = AdTokenUtils.getToken(adStrategy);
            if (TextUtils.isEmpty(token)) {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            } else {
                WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
                if (adapter != null) {
                    // An adapter whose version check fails is failed at once, before any load
                    // point or win report.
                    WMAdapterError adapterError = checkAdapterVersion(adapter, adStrategy);
                    if (adapterError != null) {
                        adapterDidFailToLoadAd(adapter, adStrategy, adapterError);
                        return false;
                    }
                    lastRequest.setLoadId(loadId);
                    adStrategy.setLoadId(loadId);
                    adStrategy.getExtras().put("load_timeout", loadTimeout);
                    reportLoadPoint(adStrategy);
                    reportS2sWin(lastRequest, adStrategy, loadId);
                    // For a reused strategy, a loaded adapter is delivered at once. Otherwise a
                    // load starts only when prepareBidStrategy returns false. The log line above
                    // also calls prepareBidStrategy, so it runs twice on this path.
                    if (adStrategy.isReuse()) {
                        if (adapter.isLoadSuccess()) {
                            WMLogUtil.i("Load复用已经Load成功的的adapter:" + adStrategy.getName() + ":" + adStrategy.getUniqueId());
                            adapterDidLoadAdSuccessAd(adapter, adStrategy);
                            return true;
                        } else if (!loadFinished) {
                            WMLogUtil.i("----Load复用已经Load成功的的adapter:" + adStrategy.getName() + ":" + adStrategy.getUniqueId() + " " + prepareBidStrategy(adStrategy));
                            if (!prepareBidStrategy(adStrategy)) {
                                loadAdWithTimeout(adStrategy, adapter);
                            }
                        }
                    } else if (!loadFinished) {
                        loadAdWithTimeout(adStrategy, adapter);
                    }
                } else {
                    adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                }
            }
        } catch (Throwable e) {
            adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
        return false;
    }

    /**
     * Arms a per-strategy timer keyed by the strategy object, so removeMessages(2000, strategy)
     * cancels only that strategy's timer. Example: getLoadTimeout is 0, so the timeout fires after
     * defaultTimeout, 3000 ms. The timer is armed even when loadFinished stops the load itself.
     */
    private void loadAdWithTimeout(final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        timeoutHandler.removeMessages(2000, adStrategy);
        Message message = Message.obtain(timeoutHandler, 2000, adStrategy);

        if (adStrategy.getLoadTimeout() != 0) {
            timeoutHandler.sendMessageDelayed(message, adStrategy.getLoadTimeout());
        } else {
            timeoutHandler.sendMessageDelayed(message, defaultTimeout);
        }
        AdapterPool.getInstance().add(adapter);
        WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
        adStrategy.setLoading(true);
        if (adSourceStatusListener != null) {
            // For reused strategies the bidding and load start events are sent only when
            // loadBidPrice has not already added the key to failedAdapterSet.
            if (adStrategy.isReuse()) {
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(lastRequest);
                if (!failedAdapterSet.contains(adStrategy.getKey())) {
                    adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                    adSourceStatusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(lastRequest);
                adSourceStatusListener.onAdSourceLoadStart(adInfo);
            }
        }
        WMLogUtil.i("-----Adapter--loadInnerAd: " + Thread.currentThread().getName() + "  " + loadFinished);
        if (!loadFinished) {
            if (needsUiThreadLoad(adStrategy)) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadInnerAd(activity, adContainer, lastRequest, adStrategy, false);
                        afterLoadInnerAd(adStrategy, adapter);
                    }
                });
            } else {
                adapter.loadInnerAd(activity, adContainer, lastRequest, adStrategy, false);
                afterLoadInnerAd(adStrategy, adapter);
            }
        }
    }

    /**
     * With an app title, the custom layout goes into the decor view. Otherwise an empty full-size
     * root goes into the caller's container, or the decor view when there is none. The root stays
     * invisible until showSplashAd. Exceptions are dropped, so rootLayout may stay null.
     */
    private void prepareSplashView() {
        try {
            if (!TextUtils.isEmpty(((WMSplashAdRequest) lastRequest).getAppTitle())) {
                buildSplashLayout(activity);
            } else {
                if (adContainer == null) {
                    usingDecorView = true;
                    adContainer = (ViewGroup) activity.getWindow().getDecorView();
                }
                rootLayout = new RelativeLayout(adContainer.getContext());
                rootLayout.setVisibility(View.INVISIBLE);
                rootLayout.setId(ClientMetadata.generateViewId());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.addView(rootLayout, lp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a root in the decor view with a white 100 dp block along the bottom, holding the app
     * icon and title and the description when present, and an ad area filling everything above it.
     */
    private void buildSplashLayout(Activity activity) {
        usingDecorView = true;
        rootLayout = new RelativeLayout(activity);
        rootLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup decorViw = (ViewGroup) activity.getWindow().getDecorView();
        decorViw.addView(rootLayout, lp);

        float logoHeight = 80;
        RelativeLayout sponsoredBlock = new RelativeLayout(activity);
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dips.dipsToIntPixels(100, this.activity));
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sponsoredBlock.setId(ClientMetadata.generateViewId());

        adInnerLayout = new RelativeLayout(activity);
        adInnerLayout.setId(ClientMetadata.generateViewId());
        //内容区域
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ABOVE, sponsoredBlock.getId());

        sponsoredBlock.setBackgroundColor(Color.WHITE);
        WMSplashAdRequest splashAdRequest = (WMSplashAdRequest) lastRequest;
        // Example: with no description the icon is 60x60 dp, otherwise 80x80 dp, in both cases
        // inside the 100 dp block.
        if (TextUtils.isEmpty(splashAdRequest.getAppDesc())) {
            descAbsent = 1;
            logoHeight = 60;
        }
        RelativeLayout logoLayout = new RelativeLayout(activity);
        addIconView(logoLayout, logoHeight);
        LinearLayout textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        addTitleView(textLayout, splashAdRequest.getAppTitle());
        int margin = Dips.asIntPixels(10, activity);
        if (descAbsent != 1) {
            addDescView(textLayout, splashAdRequest.getAppDesc(), margin);
        }
        RelativeLayout.LayoutParams tlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp1.leftMargin = margin;
        // The text column sits to the right of the icon with a 10 dp margin, centred vertically in
        // the logo layout.
        tlp1.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        tlp1.addRule(RelativeLayout.CENTER_VERTICAL, iconView.getId());
        logoLayout.addView(textLayout, tlp1);

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Dips.dipsToIntPixels(logoHeight, activity));
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        sponsoredBlock.addView(logoLayout, llp);

        rootLayout.addView(adInnerLayout, rlp);
        rootLayout.addView(sponsoredBlock, slp);
    }

    /**
     * Loads the host application's launcher icon through the package manager.
     */
    private Drawable getAppIcon(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        PackageManager pm = context.getPackageManager();
        return ai.loadIcon(pm);
    }

    /**
     * The icon is a square logoHeight dp on each side and is scaled to fill it. When the app has
     * no icon, the view is left empty.
     */
    private void addIconView(RelativeLayout container, float logoHeight) {
        this.iconView = new ImageView(activity);
        iconView.setId(ClientMetadata.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable appIcon = getAppIcon(activity);
        if (appIcon != null) {
            iconView.setImageDrawable(appIcon);
        }
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(Dips.dipsToIntPixels(logoHeight, activity), Dips.dipsToIntPixels(logoHeight, activity));
        ilp.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(iconView, ilp);
    }

    /**
     * Single line, 25 sp, at most 10 ems, cut off with an ellipsis at the end.
     */
    private void addTitleView(LinearLayout container, String title) {
        this.titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setId(ClientMetadata.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#535353"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        titleView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(titleView, tlp);
    }

    /**
     * Single line, 15 sp, at most 20 ems, 10 dp below the title.
     */
    private void addDescView(LinearLayout container, String desc, int margin) {
        this.descView = new TextView(activity);
        descView.setText(desc);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor("#aaaaaa"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descView.setMaxEms(20);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.topMargin = margin;
        dlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(descView, dlp);
    }

    /**
     * Hides the navigation bar in immersive mode and sets the window fullscreen flag. showSplashAd
     * calls it before the layout is built.
     */
    private void setFullScreen() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attr);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Preconditions are a Ready status, a non-empty strategy list and a non-empty strategyMap. The
     * first strategy in list order that is in the map, not stopped, passes the checker and has a
     * ready adapter goes to onPlayReady. Other strategies in the map get "play" error points.
     */
    public void getReadyAdapter(PlayCallback readyAdapterLister) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (readyAdapterLister != null) {
                readyAdapterLister.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }
        if (strategies.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (readyAdapterLister != null) {
                readyAdapterLister.onPlayFailed(WindMillError.ERROR_NULL_STRATEGY);
            }
            return;
        }
        if (strategyMap.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (readyAdapterLister != null) {
                readyAdapterLister.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }
        WindMillError error = null;
        for (AdStrategy strategy : strategies) {
            WaterfallFilterListener filterListener = getWaterfallFilterListener();
            error = StrategyChecker.check(strategy, filterListener != null ? filterListener.getFilterConfig() : null);
            if (strategyMap.containsValue(strategy)) {

                if (!strategy.isStopped() && error == null) {
                    WMAdBaseAdapter adapter = getAdapter(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        WMLogUtil.i(WMLogUtil.TAG, "getReadyStrategy isReady true " + strategy.getName() + " load Id " + loadId);
                        // Returns only when a callback exists. With a null callback the loop goes
                        // on and reports nothing more.
                        if (readyAdapterLister != null) {
                            readyAdapterLister.onPlayReady(adapter, strategy);
                            return;
                        }
                    } else {
                        reportError(strategy, "play", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
                    }
                } else {
                    // A stopped strategy with no checker error is reported as expired.
                    WindMillError checkError = error != null ? error : WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                    reportError(strategy, "play", checkError.getErrorCode(), "", checkError.getMessage());
                }
            }
        }
        // error holds the checker result for the last strategy in the list, whether or not it was
        // in the map. Without one, not-ready is reported.
        if (readyAdapterLister != null) {
            if (error != null) {
                readyAdapterLister.onPlayFailed(error);
            } else {
                readyAdapterLister.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
            }
        }
    }

    /**
     * Reports an "error" point with the event type, tagged with the load id and whether the loader
     * had delivered its strategies.
     */
    private void reportError(AdStrategy strategy, String eventType, int errorCode, String externalErrorCode, String errorMsg) {
        PointReporter.report("error", eventType, lastRequest, strategy, strategyManager, errorCode, externalErrorCode, errorMsg, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);
                    pointEntity.setExecution_scene(!strategiesLoaded ? "1" : "0");
                }
            }
        });
    }

    /**
     * fillAdInfo runs before the listener call so the click callback gets the inherited adInfo for
     * this strategy.
     */
    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        fillAdInfo(lastRequest, adStrategy);
        PointReporter.report("click", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);
                    pointEntity.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    //汇率
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntity.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    pointEntity.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    fillPlatformRequestId(adapter, pointEntity);
                }
            }
        });
        if (splashListener != null) {
            splashListener.onSplashAdClicked(adInfo);
        }
    }

    @Override
    public void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, boolean verify) {

    }

    /**
     * Stores the price as both bid price and price, then hands it to the current bidding listener,
     * if any. A null strategy is ignored.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, final AdStrategy adStrategy, String price) {
        if (adStrategy == null) {
            return;
        }
        WMLogUtil.d("--Splash--PriceSuccess" + " strategy " + adStrategy.getName() + " P:" + price + " " + adStrategy.getUniqueId() + " " + (biddingListener != null));

        adStrategy.setBidPrice(price);
        adStrategy.setPrice(price);
        if (biddingListener != null) {
            biddingListener.onBiddingPrice(adStrategy, price);
        }
    }

    /**
     * Sends the source load-success event at most once per strategy, and only for tracked
     * strategies, using the notified flag. Then it reports a "ready" point and load stats with
     * code 0.
     */
    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getName() + "] " + adStrategy.getEcpm());
            WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
            if (adSourceStatusListener != null) {
                if (adStrategy.isStatusTracked()) {
                    if (!adStrategy.isNotified()) {
                        adStrategy.setNotified(true);
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(lastRequest);
                        adSourceStatusListener.onAdSourceLoadSuccess(adInfo);
                    }
                }
            }

            PointReporter.report("ready", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                @Override
                public void onAddExtra(Object obj) {
                    if (obj instanceof PointEntityWind) {
                        PointEntityWind pointEntity = (PointEntityWind) obj;
                        pointEntity.setLoad_id(loadId);
                        pointEntity.setExecution_scene(!strategiesLoaded ? "1" : "0");
                        //load_model,concurrent_count
                        if (strategyConfig != null) {
                            pointEntity.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            pointEntity.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(adapter, pointEntity);
                    }
                }
            });
            LoadStatsReporter.getInstance().report(0, lastRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the loader delivers its strategy list, a success only goes to the preload listener.
     * After it, only strategies in the current list are handled. Their timer is cancelled, they
     * are marked loaded, and unless the bid or when-success rules stop them here, they are put in
     * strategyMap and passed to onAdReady.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(final WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        WMLogUtil.i("---adapterDidLoadAdSuccessAd() called with: strategy = [" + adStrategy.getName() + "] " + strategiesLoaded);
        if (strategiesLoaded) {
            if (strategies == null || strategies.contains(adStrategy)) {
                timeoutHandler.removeMessages(2000, adStrategy);
                adStrategy.setLoaded(true);
                if (adStrategy.isBidStrategy()) {
                    // A bid strategy flagged as bid-ready clears the flag and stops here, leaving
                    // the bidding flow to decide.
                    if (adStrategy.isBidReady()) {
                        adStrategy.setBidReady(false);
                        return;
                    }
                } else if (adStrategy.isWhenSuccess()) {
                    if (readyListener != null) {
                        readyListener.onPreloadFinish(adStrategy);
                    }
                    // A retryable when-success strategy clears its flag and stops after telling
                    // the preload listener the attempt finished.
                    if (adStrategy.isRetryable()) {
                        adStrategy.setFlagged(false);
                        return;
                    }
                }
                if (adapter != null) {
                    adStrategy.setReadyTime(adapter.getAdapterReadyTime());
                }
                //放置已经ready 的广告
                if (strategyMap != null) {
                    if (adStrategy.getChannelObject() == null && adapter != null) {
                        adStrategy.setChannelObject(adapter.getChannelObject());
                    }
                    // Keyed by strategy key, so a repeated success for the same strategy replaces
                    // the entry and does not add a new one.
                    strategyMap.put(adStrategy.getKey(), adStrategy);
                }
                if (!isWhenSuccessReady(strategyManager, adStrategy)) {
                    return;
                }
                onAdReady(adapter, adStrategy);
            } else {
                WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            }
        } else {
            if (readyListener != null) {
                readyListener.onPreloadSuccess(adStrategy, adapter);
            }
        }

    }

    /**
     * Idempotent. Only a Loading status moves to Ready, which cancels the whole-load timer, stamps
     * readyTime and posts the success callback, then the show when loadAndShow is set, to the main
     * thread. The loss report and markLoadFinished run on every call, even repeated ones.
     */
    public void onAdReady(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        reportS2sLoss(lastRequest, strategies, adStrategy, loadId);
        if (strategyManager != null) {
            strategyManager.markLoadFinished();
        }
        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i("has send notify splashAd load success,F don't do again");
            return;
        }
        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }
        adStatus = AdStatus.AdStatusReady;
        timeoutHandler.removeMessages(1000);

        this.readyTime = System.currentTimeMillis();

        onAdapterReady(adapter, adStrategy, loadId, lastRequest);
        if (splashListener != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        splashListener.onSplashAdSuccessLoad(lastRequest.getPlacementId());
                        if (loadAndShow) {
                            showSplashAd();
                        }
                    } catch (Exception e) {
                        WindMillError windAdError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                        if (windAdError != null) {
                            windAdError.setMessage(e.getMessage());
                            // A show exception here is reported through the load-error path, which
                            // sets loadFinished and tears the splash down.
                            notifySplashLoadError(windAdError, lastRequest.getPlacementId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Before the loader delivers its strategy list, failures are only forwarded to the bidding
     * listener (reused strategies) or the preload listener (when-success) plus the source-status
     * listener. After that, they drive the rest of the load.
     */
    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError info) {
        WMLogUtil.e("adapterDidFailToLoadAd: strategy = [" + strategy.getName() + "], error = [" + info + "]");
        try {
            AdapterPool.getInstance().remove(adapter);
        } catch (Exception e) {
        }
        if (!strategiesLoaded) {
            if (strategy.isReuse()) {
                if (biddingListener != null) {
                    biddingListener.onBiddingFailed(strategy, info);
                }
            } else if (strategy.isWhenSuccess()) {
                if (readyListener != null) {
                    readyListener.onPreloadFail(strategy, info, "ready");
                }
            }

            WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
            if (adSourceStatusListener != null) {
                if (strategy.isStatusTracked()) {
                    if (!strategy.isNotified()) {
                        // The source failure event is sent once per tracked strategy and never for
                        // a channel timeout, which the per-strategy timer raises.
                        if (info.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                            strategy.setNotified(true);
                            AdInfo adInfo = new AdInfo(strategy);
                            adInfo.fillData(lastRequest);
                            adSourceStatusListener.onAdSourceLoadFailed(adInfo, info);
                        }
                    }
                }
            }
            return;
        } else {
            WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
            if (adSourceStatusListener != null) {
                if (strategy.isStatusTracked()) {
                    if (!strategy.isNotified()) {
                        if (info.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                            strategy.setNotified(true);
                            AdInfo adInfo = new AdInfo(strategy);
                            adInfo.fillData(lastRequest);
                            adSourceStatusListener.onAdSourceLoadFailed(adInfo, info);
                        }
                    }
                }
            }
        }

        // The error point is reported only on the first recorded failure of this strategy, before
        // the stage and status checks.
        if (!strategy.isLoadFailed()) {
            reportError(strategy, "ready", info.getErrorCode(), info.getExternalErrorCode(), info.getMessage());
        }
        if (strategies != null) {
            if (!strategies.contains(strategy)) {
                WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
                return;
            }
        }
        timeoutHandler.removeMessages(2000, strategy);
        // Failures that arrive after Ready or Close, or outside Loading, are dropped.
        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i(WMLogUtil.TAG, "splash ad has ready or closed");
            return;
        }
        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }

        // Keyed by name and unique id, so repeat failures of one strategy overwrite each other and
        // the map size counts distinct strategies that failed.
        initErrors.put(strategy.getName() + "-" + strategy.getUniqueId(), info);
        strategy.setLoadFailed(true, info);

        if (strategy.isBidStrategy()) {
            if (strategy.isBidReady()) {
                strategy.setBidReady(false);
                return;
            }
        } else if (strategy.isWhenSuccess()) {
            if (readyListener != null) {
                readyListener.onPreloadFinish(strategy);
            }
            if (strategy.isRetryable()) {
                strategy.setFlagged(false);
                return;
            }
        }
        // A strategy that succeeded but was held back can still be delivered when this one fails.
        AdStrategy readyStrategy = findWhenFailReadyStrategy(strategyManager, strategy);
        if (readyStrategy != null) {
            WMAdBaseAdapter preloadAdapter = getAdapter(readyStrategy);
            adapterDidLoadAdSuccessAd(preloadAdapter, readyStrategy);
            return;
        }
        WMLogUtil.i(WMLogUtil.TAG, "loadErrorADStrategy: " + initErrors.size());
        //如果没有全部加载完成，顺序加载下一个广告渠道
        if (initErrors.size() < strategies.size()) {
            if (strategyManager != null) {
                strategyManager.markFailed(strategy);
            }
        } else {
            //都加载失败.
            timeoutHandler.removeMessages(2000);
            timeoutHandler.removeMessages(1000);
            WindMillError mError = WindMillError.ERROR_AD_NO_FILL.copy();
            String errorJson = getErrorJson();
            mError.setMessage(errorJson);
            handleLoadError(mError, lastRequest.getPlacementId(), strategy);
        }
    }

    /**
     * Records the impression for frequency capping, reports tracking, a "start" point and load
     * stats with code 1, then tells the listener the ad is showing.
     */
    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        resetAdInfo(lastRequest, adStrategy);
        FrequencyController.getInstance().record(new FreEntity(adStrategy.getAdId(), lastRequest.getPlacementId(), adStrategy.getUniqueId()));
        trackingEvent("start", adStrategy, lastRequest);
        reportPoint(adapter, "start", adStrategy);
        LoadStatsReporter.getInstance().report(1, lastRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        if (splashListener != null) {
            splashListener.onSplashAdSuccessPresent(adInfo);
        }
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError info) {
        WindMillError mError = WindMillError.ERROR_AD_PLAY.copy();
        // Example: adapter code 40020 with message "x" becomes "{error_code: 40020, message: x}"
        // in the play error.
        mError.setMessage(String.format("{error_code: %s, message: %s}", info.getErrorCode(), info.getMessage()));
        reportError(adStrategy, "play", info.getErrorCode(), info.getExternalErrorCode(), info.getMessage());
        notifyShowError(mError, lastRequest.getPlacementId());
    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    /**
     * The listener hears about the close, with any splash-eye ad from the adapter, before the
     * close point is reported and everything is torn down.
     */
    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        fillAdInfo(lastRequest, adStrategy);
        if (splashListener != null) {
            splashListener.onSplashClosed(adInfo, adapter.getSplashEyeAd());
        }
        PointReporter.report("close", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);
                    pointEntity.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    fillPlatformRequestId(adapter, pointEntity);
                }
            }
        });
        finishSplash(false, adStrategy);
    }

    /**
     * Reports the failure details with the loader's waterfall, then notifies the listener.
     */
    private void handleLoadError(WindMillError mError, String placementId, AdStrategy strategy) {
        try {
            reportCallbackError(strategy, strategyManager != null ? strategyManager.getWaterfall() : null, loadId, lastRequest, mError);
            notifySplashLoadError(mError, placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first load error reaches the listener, because loadFinished guards it. The callback
     * is posted to the SDK handler and is skipped if that handler is null. Interval and
     * loading-in-progress errors clear the guard and keep the load state. Every other error
     * cancels the whole-load timer and calls finishSplash.
     */
    private void notifySplashLoadError(final WindMillError error, final String placementId) {
        WMLogUtil.e("onSplashError: " + error + " :placementId: " + placementId);
        if (loadFinished) {
            return;
        } else {
            loadFinished = true;
        }
        if (WindMillAd.sharedAds().getHandler() != null) {
            WindMillAd.sharedAds().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (splashListener != null) {
                        splashListener.onSplashAdFailToLoad(error, placementId, notifyFlag);
                    }
                }
            });
        }
        if ((error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode())
                || (error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
            loadFinished = false;
        } else {
            timeoutHandler.removeMessages(1000);
            finishSplash(false, null);
        }
    }

    /**
     * Shares the loadFinished guard with load errors, so a show error after a load error is not
     * sent. No teardown happens here.
     */
    private void notifyShowError(final WindMillError error, final String placementId) {
        WMLogUtil.e("onSplashShowError: " + error + " :placementId: " + placementId);
        if (loadFinished) {
            return;
        } else {
            loadFinished = true;
        }
        if (WindMillAd.sharedAds().getHandler() != null) {
            WindMillAd.sharedAds().getHandler().post(() -> {
                if (splashListener != null) {
                    splashListener.onSplashAdFailToPresent(error, placementId);
                }
            });
        }
    }


    /**
     * Returns the controller to its idle state. Status goes to None, the container is dropped,
     * loadAndShow returns to true, every strategy's adapter is taken out of the pool and
     * destroyed, the loader is stopped, and a destroy point is reported.
     */
    public void finishSplash(boolean removeRoot, AdStrategy adStrategy) {
        this.readyTime = 0L;
        adStatus = AdStatus.AdStatusNone;
        this.adContainer = null;
        loadAndShow = true;

        // Example: disableAutoHide is true and the ad sits in the caller's container, so the root
        // stays visible for the caller to remove. In the decor view it is always hidden.
        if (!disableAutoHide || usingDecorView) {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
        }
        if (strategies != null) {
            for (AdStrategy strategy : strategies) {
                if (strategy != null) {
                    strategy.release();
                    WMAdBaseAdapter adapter = getAdapter(strategy);
                    if (adapter != null) {
                        WMLogUtil.i(WMLogUtil.TAG, "controller destroy adAdapter destroy:" + adapter.getClass().getSimpleName());
                        AdapterPool.getInstance().remove(adapter);
                        adapter.destroy();
                    }

                }
            }
        }
        if (strategyManager != null) {
            strategyManager.stop();
        }
        reportDestroy(removeRoot, loadId, lastRequest, adStrategy);
        clearAdapters();
    }

    /**
     * A skip only reports a point. The listener hears nothing until the close callback.
     */
    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        PointReporter.report("skip", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object obj) {
                if (obj instanceof PointEntityWind) {
                    PointEntityWind pointEntity = (PointEntityWind) obj;
                    pointEntity.setLoad_id(loadId);

                    fillPlatformRequestId(adapter, pointEntity);
                }
            }
        });
    }


    /**
     * Set to false before loading to split loading from showing. The show then waits for
     * showInContainer.
     */
    public void setLoadAndShow(boolean loadAndShow) {
        this.loadAndShow = loadAndShow;
    }

    /**
     * Replaces the activity and listener used by later loads, shows and callbacks.
     */
    public void setActivityListener(Activity activity, SplashAdListener splashAdListener) {
        this.activity = activity;
        this.splashListener = splashAdListener;
    }

    /**
     * Builds the invisible root view in the given container right away, so the layout exists
     * before the ad is ready.
     */
    public void attachContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        prepareSplashView();
    }

    /**
     * Hands this controller and its request to the SplashStrategyManager singleton, which takes
     * over starting the load.
     */
    public void startLoadAndShow() {
        SplashStrategyManager.getInstance().load((WMSplashAdRequest) lastRequest, this);
    }

    /**
     * Result of getReadyAdapter: either the adapter and strategy to show, or the reason no ad can
     * be shown.
     */
    interface PlayCallback {
        void onPlayReady(WMAdBaseAdapter adapter, AdStrategy strategy);

        void onPlayFailed(WindMillError error);
    }

    /**
     * Callbacks to the host app. Load success and presenting happen on the main thread. Load and
     * show failures are posted through the SDK handler.
     */
    public interface SplashAdListener {
        void onSplashAdSuccessLoad(String placementId);

        void onSplashAdFailToLoad(WindMillError windAdError, String placementId, boolean notifyFlag);

        void onSplashAdSuccessPresent(AdInfo adInfo);

        void onSplashAdClicked(AdInfo adInfo);

        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd tobidSplashEyeAd);

        void onSplashAdFailToPresent(WindMillError windAdError, String placementId);

    }

}
