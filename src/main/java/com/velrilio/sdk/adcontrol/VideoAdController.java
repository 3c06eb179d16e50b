/*
 * Runs the load-and-show lifecycle of one video placement. A load request passes filter checks,
 * then a StrategyLoader walks the configured strategies and calls back here to preload, bid or
 * load each one through channel adapters. The adapters report back through the WMAdConnector
 * methods, which update the shared strategy list, the ready map keyed by strategy key, adStatus
 * and the per-load loadId. The first usable result moves adStatus from Loading to Ready and fires
 * the load listener. showAd then picks a ready adapter, and playback callbacks drive event
 * reports, server show and reward requests, and the show listener.
 */
package com.velrilio.sdk.adcontrol;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.volley.VolleyError;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.FrequencyController;
import com.velrilio.sdk.strategy.LoadStatsReporter;
import com.velrilio.sdk.strategy.PreloadController;
import com.velrilio.sdk.strategy.ServerRequest;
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
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video ad lifecycle controller.
 *
 * Implements {@link WMAdConnector} to bridge callbacks from channel adapters.
 */
public class VideoAdController extends BaseAdController implements WMAdConnector {

    /**
     * Copied from the request once in the constructor and passed to every load, fail and
     * play-error callback, even after later loads change lastRequest.
     */
    private final String placementId;

    /**
     * Receives manual-load results; destroy sets it to null, and each posted callback re-checks it
     * for null before calling it.
     */
    private VideoAdLoadListener loadListener;
    private VideoAdShowListener showListener;
    /**
     * Set by the StrategyLoader callback each time a bidding load starts. It receives bid prices
     * and bid failures, and onStrategySuccess and onStrategyFail clear it once the strategy stage
     * ends.
     */
    private StrategyLoader.BiddingListener biddingPriceListener;
    /**
     * Set when the StrategyLoader asks for a preload and cleared at the start of every load by
     * internalLoadAd. While the strategy stage is still running, load results go to it instead of
     * the controller's own ready logic.
     */
    private PreloadController.PreloadListener preloadListener;

    /**
     * Runs on the SDK looper and carries two kinds of delayed message: 1000 for the whole-load
     * timeout posted by startLoad, and 2000 for a per-strategy timeout posted by loadAdWithTimeout
     * with the strategy as msg.obj.
     */
    private Handler handler;
    /**
     * Wall-clock time at which the current ad became Ready. Zero means there is no ready ad to
     * reuse, and each load start, reset, show and close writes zero.
     */
    private long readyTimestamp;

    /**
     * One executor is shared by every instance through this static field. It is held only weakly,
     * so dispatchLoadTask recreates it when it has been collected or shut down.
     */
    private static WeakReference<ExecutorService> executorRef;
    /**
     * Per-strategy timeout in milliseconds, used when a strategy's own load timeout is 0.
     */
    private long defaultFailTimeout = 15000;


    /**
     * Marks that the first reward of the current load has been handled. Later rewards skip the
     * server request, and a server show response sends the deferred reward only when this is set.
     */
    private boolean rewardSent;
    /**
     * Checked by onStrategyFail before it reports a failure; internalLoadAd clears it for every
     * new load.
     */
    private boolean loadResultNotified;

    /**
     * Load outcome callbacks for the host app. They are posted to the main thread when the load
     * was not automatic.
     */
    public interface VideoAdLoadListener {
        void onVideoAdLoadSuccess(String placementId);

        void onVideoAdLoadFail(WindMillError error, String placementId);
    }

    /**
     * Playback callbacks for the host app. Most are run through the SDK activity's runOnUiThread
     * when an activity is available and called directly otherwise; close and play error are posted
     * to the main thread.
     */
    public interface VideoAdShowListener {
        void onVideoAdPlayEnd(AdInfo adInfo);

        void onVideoAdPlayStart(AdInfo adInfo, boolean isReplaySource);

        void onVideoAdPlayError(WindMillError error, String placementId);

        void onVideoAdClosed(AdInfo adInfo);

        void onVideoAdClicked(AdInfo adInfo);


        /**
         * Sent for every reward callback from the adapter, with a WMRewardInfo that carries the
         * load id, the transaction id and the user id.
         */
        void onVideoAdReward(AdInfo adInfo, WMRewardInfo rewardInfo);


    }

    /**
     * Stores the listeners and empty strategy containers, then builds the timeout handler.
     * lastRequest starts as the constructor's request until a load replaces it.
     */
    public VideoAdController(WindMillAdRequest request, VideoAdLoadListener loadCb, VideoAdShowListener showCb) {
        this.loadListener = loadCb;
        this.showListener = showCb;
        strategies = new ArrayList<>();
        strategyMap = new HashMap<>();
        initErrors = new HashMap<>();
        lastRequest = request;
        this.placementId = request.getPlacementId();
        readyTimestamp = 0L;
        try {
            // Both timeout messages are handled on the SDK looper, so they run serialized with the
            // loader work posted to the same handler.
            handler = new Handler(WindMillAd.sharedAds().getTobidHandlerLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Whole-load timeout. It has effect only while still Loading; once
                        // notifyLoadSuccess or a failure has run, the message is removed or
                        // ignored.
                        case 1000:
                            if (adStatus == AdStatus.AdStatusLoading) {
                                WMLogUtil.e("-----loadAd--Timeout----" + loadId);
                                // Before failing, the loader's strategies are processed and any
                                // one that already finished is given a chance to become the
                                // result.
                                processStrategies(strategyManager);
                                AdStrategy adStrategy = selectReadyStrategy();
                                if (adStrategy != null) {
                                    // The chosen strategy is marked with load state 1 before it is
                                    // tried, so the salvage paths below act on a strategy flagged
                                    // as taken at timeout.
                                    adStrategy.setLoadState(1);
                                    // For load mode 1 with bid mode 1 the adapter is loaded or
                                    // reused now; a true result means a ready adapter was reused
                                    // and success is already delivered. With bid mode 0 only a
                                    // finished preload counts.
                                    if (adStrategy.getLoadMode() == 1) {
                                        if (adStrategy.getBidMode() == 1) {
                                            if (loadWithAdapter(adStrategy)) return;
                                        } else if (adStrategy.getBidMode() == 0) {
                                            if (adStrategy.isPreloadSuccess()) {
                                                adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
                                                return;
                                            }
                                        }
                                    } else {
                                        // For other load modes, a when-success strategy counts
                                        // only if its preload succeeded; its pending flag is
                                        // cleared first so adapterDidLoadAdSuccessAd does not
                                        // return early. Any other strategy counts when its adapter
                                        // reports isLoadSuccess.
                                        if (adStrategy.isWhenSuccess()) {
                                            if (adStrategy.isPreloadSuccess()) {
                                                adStrategy.setWhenSuccessPending(false);
                                                adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
                                                return;
                                            }
                                        } else {
                                            WMAdBaseAdapter adapter = getAdapter(adStrategy);
                                            if (adapter != null && adapter.isLoadSuccess()) {
                                                notifyLoadSuccess(adapter, adStrategy);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Nothing could be salvaged: the loader is told the load is over,
                                // header-bidding losers are notified, state is reset, and the
                                // timeout error reaches the listener.
                                if (strategyManager != null) {
                                    strategyManager.markLoadFinished();
                                }
                                notifyHbLoss(lastRequest, strategies, loadId);
                                resetLoadState();
                                notifyLoadFailure(WindMillError.ERROR_LOAD_AD_TIME_OUT, null);
                            }
                            break;
                        // Per-strategy timeout. The strategy is failed with the channel-timeout
                        // error and a null adapter. That error code is not forwarded to
                        // onAdSourceLoadFailed, so a late real result can still be reported for
                        // the source.
                        case 2000:
                            try {
                                if (msg.obj instanceof AdStrategy) {
                                    AdStrategy strategy = (AdStrategy) msg.obj;
                                    adapterDidFailToLoadAd(null, strategy, new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
                                }
                            } catch (Throwable throwable) {
                                WMLogUtil.e("loadAd strategy name" + throwable.getMessage());
                            }
                            break;
                        default:
                            break;
                    }
                }

            };
        } catch (Exception e) {
        }
    }

    /**
     * True only for ad type 1 strategies that have a show URL but no mask; both conditions are
     * read from the strategy.
     */
    @Override
    protected boolean isFilteredStrategy(AdStrategy strategy) {
        return lastRequest.getAdType() == 1 && TextUtils.isEmpty(strategy.getMask()) && !TextUtils.isEmpty(strategy.getShowUrl());
    }

    /**
     * Captures the activity's window insets into ClientMetadata, retains every known adapter in
     * the pool, then lets getReadyAdapter choose which one to show. Any exception is dropped, so
     * no error callback fires for it.
     */
    public void showAd(final Activity activity, final HashMap<String, String> options) {
        try {
            if (activity != null) {
                WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    ClientMetadata.getInstance().setWindInsets(rootWindowInsets);
                }
            }
            if (getAdapterMap() != null) {
                for (WMAdBaseAdapter adapter : getAdapterMap().values()) {
                    AdapterPool.getInstance().retain(adapter);
                }
            }
            getReadyAdapter(new ReadyAdapterListener() {
                @Override
                public void onReady(final WMAdBaseAdapter adAdapter, final AdStrategy adStrategy) {
                    try {
                        if (adAdapter != null) {
                            // Switching to Playing makes hasReadyAd and getReadyAdapter refuse
                            // further calls until a new load brings the status back to Ready.
                            adStatus = AdStatus.AdStatusPlaying;
                            readyTimestamp = 0L;
                            adStrategy.reset();
                            // The scene_id and scene_desc options are kept for the later click,
                            // reward and close reports. The whole map is also merged into the
                            // request options, so server request bodies built afterwards carry
                            // them under custom.
                            if (options != null) {
                                sceneId = options.get("scene_id");
                                sceneDesc = options.get("scene_desc");
                                adStrategy.setShowOptions(options);
                                try {
                                    if (lastRequest != null && lastRequest.getOptions() != null) {
                                        lastRequest.getOptions().putAll(options);
                                    }
                                } catch (Exception e) {
                                    WMLogUtil.i("------getReadyAdapter--putAll: " + e);
                                }
                            }
                            reportPointEvent(null, "vopen", adStrategy);
                            // Play type 4 starts an auto-close timer before the ad is shown. When
                            // the timer fires it calls adapterDidCloseAd for this adapter and
                            // strategy.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adStrategy.getPlayType() == 4) {
                                        autoCloseHelper = new AutoCloseHelper(adAdapter.getChannelId(), loadId);
                                        autoCloseHelper.start(adStrategy.getAutoCloseDelay(), adStrategy.getAutoCloseDuration(),
                                                () -> adapterDidCloseAd(adAdapter, adStrategy));
                                    }
                                    adAdapter.showInnerAd(activity, null, adStrategy);
                                }
                            });
                        } else {
                            reportErrorEvent(null, "play", WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), "", WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                            notifyPlayError(WindMillError.ERROR_NOT_FOUND_ADAPTER);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(WindMillError error) {
                    reportErrorEvent(null, "play", error.getErrorCode(), "", error.getMessage());
                    notifyPlayError(error);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends one analytics event for the strategy. The callback fills the entity with the
     * strategy's load id, scene, ecpm, sub-category and currency values, plus the loader config.
     * Only "start" events get the active id.
     */
    private void reportPointEvent(final WMAdBaseAdapter adapter, final String eventType, final AdStrategy adStrategy) {
        PointReporter.report(eventType, lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setLoad_id(adStrategy.getLoadId());
                    wind.setScene_id(sceneId);
                    wind.setScene_desc(sceneDesc);
                    wind.setEcpm(String.valueOf(adStrategy.getEcpm()));
                    wind.setSub_category(String.valueOf(adStrategy.getSubCategory()));
                    wind.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        wind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    if (strategyConfig != null) {
                        wind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        wind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    if ("start".equals(eventType)) {
                        wind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    }
                    fillPlatformRequestId(adapter, wind);
                }
            }
        });
    }

    /**
     * Returns null unless Ready. Otherwise it builds one AdInfo per non-exhausted strategy in the
     * ready map, in HashMap order, so the list is empty, not null, when every ready strategy is
     * exhausted.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            }
            if (strategyMap != null && strategyMap.size() > 0) {
                List<AdInfo> list = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry : strategyMap.entrySet()) {
                    AdStrategy adStrategy = entry.getValue();
                    if (!adStrategy.isExhausted()) {
                        AdInfo adInfo = new AdInfo(adStrategy);
                        adInfo.fillData(lastRequest);
                        list.add(adInfo);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Load pipeline:
     *  1) Reuse a ready ad that is still within its valid period
     *  2) Evaluate load-time filters
     *  3) Start strategy loading
     */
    public void loadAd(WindMillAdRequest request, boolean autoLoad) {
        // A ready ad is reused only while now minus readyTimestamp is below the configured
        // ready-expiry window. For example, with a window of 1,800,000 ms and readyTimestamp set
        // 600,000 ms ago, 600,000 < 1,800,000, so success is posted without a new load. A zero
        // readyTimestamp gives a huge difference and forces a new load.
        boolean isReady = hasReadyAd();
        WMLogUtil.i(logTag + "------loadAd--是否存在ready广告:" + isReady);
        // hasReadyAd on the line above may set callbackReady; it is cleared here right after the
        // check.
        callbackReady = false;
        WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------" + "是否存在ready广告:" + isReady);
        if (isReady) {
            long readyValidDuration = WMSdkConfig.sharedInstance().getReadyExpired();
            boolean notExpired = System.currentTimeMillis() - readyTimestamp < readyValidDuration;
            WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------" + "已ready广告是否在有效期:" + readyValidDuration);
            if (notExpired) {
                // The reuse path still runs selectFilterStats for the new request, but it neither
                // touches loadId nor starts the strategy loader.
                selectFilterStats(request);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadListener) {
                            loadListener.onVideoAdLoadSuccess(placementId);
                        }
                    }
                });
            } else {
                doLoadAd(request, autoLoad);
            }
        } else {
            doLoadAd(request, autoLoad);
        }
    }

    /**
     * Runs the load-time filters and maps each rejection to its error. Only WindFilterKeepGoing
     * starts a real load, and loadFinished is cleared first so the single-shot failure guard in
     * notifyLoadFail can fire for this attempt.
     */
    private void doLoadAd(WindMillAdRequest request, boolean autoLoad) {
        FilterResult filterResult = checkLoadFilters(autoLoad, request);
        notifyFlag = autoLoad;
        loadFinished = false;
        switch (filterResult) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");

                startLoad(request, autoLoad);
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                // An empty app id means initialisation never ran; a set app id means it ran but
                // failed.
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    notifyLoadFail(WindMillError.ERROR_NOT_INIT);
                } else
                    notifyLoadFail(WindMillError.ERROR_INIT_EXCEPTION);
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadFail(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFail(WindMillError.ERROR_GDPR_DENIED);
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
            default:
                break;
        }

    }

    /**
     * Start strategy loading flow, hooking the load timeout.
     */
    public void startLoad(WindMillAdRequest request, boolean autoLoad) {
        // Loading is set before anything else, because the 1000 timeout handler and
        // notifyLoadSuccess act only on that status. The timeout is posted only when the
        // configured value is positive, so a value of 0 or less disables the whole-load timeout.
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(request.getUserId());
        {
            long loadAdTimeout = WMSdkConfig.sharedInstance().loadAdTimeout(request.getPlacementId());
            if (loadAdTimeout > 0) {
                Message msg = Message.obtain(handler, 1000);
                handler.sendMessageDelayed(msg, loadAdTimeout);
            }
        }
        // Errors and strategies from the previous load are dropped. The all-failed check in
        // adapterDidFailToLoadAd compares the error count with the strategy count, so stale
        // entries would distort it.
        initErrors.clear();
        strategies.clear();
        readyTimestamp = 0L;
        notifyFlag = autoLoad;
        rewardSent = false;
        if (null != lastRequest) {
            lastRequest.setRefreshRequest(notifyFlag);
        }
        internalLoadAd(request);
    }

    /**
     * Returns to None and empties the ready map, so hasReadyAd and getReadyAdapter report nothing
     * ready. Each strategy in the list is reset, but the list itself is kept.
     */
    protected void resetLoadState() {
        adStatus = AdStatus.AdStatusNone;
        strategyMap.clear();
        readyTimestamp = 0L;
        if (strategies != null) {
            for (AdStrategy strategyItem : strategies) {
                strategyItem.reset();
            }
        }
    }

    /**
     * Result of getReadyAdapter: either a ready adapter with its strategy, or the error explaining
     * why none could be used.
     */
    interface ReadyAdapterListener {
        void onReady(WMAdBaseAdapter adapter, AdStrategy adStrategy);

        void onError(WindMillError error);
    }

    /**
     * Rejects the call unless Ready with a non-empty strategy list and ready map. It then walks
     * the strategies in list order, and the first one that is in the ready map, not exhausted,
     * passes StrategyChecker and has an adapter reporting isReady wins. Each skipped ready-map
     * entry produces a "play" error event.
     */
    public void getReadyAdapter(final ReadyAdapterListener listener) {
        if (this.adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (listener != null)
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
            return;
        }
        if (strategies.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (listener != null)
                listener.onError(WindMillError.ERROR_NULL_STRATEGY);
            return;
        }
        if (strategyMap.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (listener != null)
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
            return;
        }
        WindMillError reportError = null;
        for (AdStrategy adStrategy : strategies) {
            WaterfallFilterListener filterListener = getWaterfallFilterListener();
            reportError = StrategyChecker.check(adStrategy, filterListener != null ? filterListener.getFilterConfig() : null);
            if (strategyMap.containsValue(adStrategy)) {
                if (!adStrategy.isExhausted() && reportError == null) {
                    WMAdBaseAdapter adAdapter = getAdapter(adStrategy);
                    if (adAdapter != null && adAdapter.isReady(adStrategy)) {
                        WMLogUtil.i(WMLogUtil.TAG, "getReadyAdapter isReady true " + adStrategy.getAdnName() + " load Id " + loadId);
                        if (listener != null) {
                            listener.onReady(adAdapter, adStrategy);
                            return;
                        }
                    } else
                        reportErrorEvent(adStrategy, "play", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
                } else {
                    // Strategies that are exhausted but pass the checker are reported as
                    // network-expired; checker failures keep the checker's own error.
                    WindMillError strategyReportError = reportError != null ? reportError : WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                    reportErrorEvent(adStrategy, "play", strategyReportError.getErrorCode(), "", strategyReportError.getMessage());
                }
            }
        }
        // reportError holds the check result of the last strategy in the list, so the final error
        // comes from that strategy when it failed the checker; otherwise it is the generic
        // not-ready error.
        if (listener != null) {
            if (reportError != null) {
                listener.onError(reportError);
            } else
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
        }
    }

    /**
     * Applies the same selection as getReadyAdapter without side effects on the strategies. It
     * sets callbackReady when a ready adapter exists and sends a "ready" error event when none
     * does; thrown errors are printed and give false.
     */
    public boolean hasReadyAd() {
        try {
            if (this.adStatus != AdStatus.AdStatusReady)
                return false;
            for (AdStrategy adStrategy : strategies) {
                WaterfallFilterListener filterListener = getWaterfallFilterListener();
                WindMillError reportError = StrategyChecker.check(adStrategy, filterListener != null ? filterListener.getFilterConfig() : null);
                if (strategyMap.containsValue(adStrategy) && !adStrategy.isExhausted() && reportError == null) {
                    WMAdBaseAdapter adAdapter = getAdapter(adStrategy);
                    if (adAdapter != null && adAdapter.isReady(adStrategy)) {
                        callbackReady = true;
                        return true;
                    }
                }
            }
            reportErrorEvent(null, "ready", WindMillError.ERROR_ALLAD_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * For header-bidding flows, requests the bidding parameters from the channel-specific adapter.
     */
    public Map<String, String> adapterLoadBidToken(AdStrategy adStrategy) {
        // Builds the channel token, creates or fetches the adapter with this controller as
        // connector, and asks it for bidding parameters. A missing token or adapter, or any
        // throwable, returns null. A null parameter map is reported as a bidding failure, except
        // for channel id 13.
        try {
            String token = AdTokenUtils.buildToken(adStrategy);
            WMLogUtil.i("---adapterLoadBidToken- " + adStrategy.getAdnName() + " " + token);
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
            if (adapter != null) {
                // The current loadId is stamped on both the request and the strategy before the
                // adapter is called, so the adapter and later reports see the same id.
                lastRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setBiddingStarted(true);
                WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(lastRequest);
                if (adSourceStatusListener != null) {
                    adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                }
                Map<String, String> ext = adapter.loadBidding(WindMillAd.sharedAds().getActivity(), lastRequest, adStrategy);
                if (ext == null && adSourceStatusListener != null && adStrategy.getChannelId() != 13) {
                    adSourceStatusListener.onAdSourceBiddingFailed(adInfo, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                }
                return ext;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Routes an early load error to whichever loader listener started this load: the bidding
     * listener for a price request, or the preload listener with the "ready" stage otherwise.
     */
    private void notifyLoadError(boolean isBiddingPrice, AdStrategy adStrategy, WMAdapterError error) {
        if (isBiddingPrice) {
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingFailed(adStrategy, error);
            }
        } else {
            if (preloadListener != null) {
                preloadListener.onPreloadFail(adStrategy, error, "ready");
            }
        }
    }

    /**
     * Loads a strategy for header bidding or preloading.
     *
     * When {@code isBiddingPrice} is true, it also reports bidding start to the ad source listener.
     */
    public void loadBiddingPrice(AdStrategy adStrategy, final boolean isBiddingPrice) {
        // Starts an adapter load for header bidding (isBiddingPrice true) or for preloading
        // (false). Missing tokens or adapters, and any throwable, are sent back through
        // notifyLoadError rather than adapterDidFailToLoadAd.
        try {
            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + adStrategy.getAdnName() + " " + adStrategy.getChannelId() + ":" + isBiddingPrice);
            String token = AdTokenUtils.buildToken(adStrategy);
            if (TextUtils.isEmpty(token)) {
                notifyLoadError(isBiddingPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return;
            }
            final WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
            if (adapter != null) {
                reportLoadEvent(adStrategy);
                lastRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setBiddingStarted(true);
                // The key is added to failedAdapterSet after the start events below are sent.
                // loadAdWithTimeout checks that set, so a bidding strategy started here does not
                // get a second pair of start events.
                failedAdapterSet.add(adStrategy.getKey());
                WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
                if (adSourceStatusListener != null) {
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(lastRequest);
                    if (isBiddingPrice) {
                        adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                    }
                    adSourceStatusListener.onAdSourceLoadStart(adInfo);
                }
                // The adapter's loadInnerAd is called on the main thread with the bidding flag,
                // and its result arrives later through the connector callbacks.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, lastRequest, adStrategy, isBiddingPrice);
                    }
                });
            } else {
                notifyLoadError(isBiddingPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable throwable) {
            notifyLoadError(isBiddingPrice, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
        }
    }


    /**
     * Sends the "load" event with the current loadId. Execution scene is "0" once the strategy
     * stage has finished and "1" before. The options map carries the minor and unpersonalised
     * flags, each "1" when the privacy check is false, plus the active id.
     */
    private void reportLoadEvent(final AdStrategy adStrategy) {
        PointReporter.report("load", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setLoad_id(loadId);
                    wind.setIs_out_sdk("1");
                    wind.setExecution_scene(strategiesLoaded ? "0" : "1");
                    if (strategyConfig != null) {
                        wind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        wind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("is_minor", PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                    map.put("is_unpersonalized", PrivacyConfig.getInstance().isPersonalized() ? "0" : "1");
                    map.put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    wind.setOptions(map);
                }
            }
        });
    }

    /**
     * Returns true only when an already-loaded, unexpired adapter was reused and success was
     * delivered synchronously. False covers both a reported failure and an asynchronous load that
     * will answer later through the callbacks.
     */
    public boolean loadWithAdapter(AdStrategy adStrategy) {

        try {
            WMLogUtil.i("-----adapterInitAndLoad------" + adStrategy.getAdnName() + " id: "+adStrategy.getChannelId()+" ");
            String token = AdTokenUtils.buildToken(adStrategy);
            if (TextUtils.isEmpty(token)) {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }

            WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, adStrategy, token, this);
            if (adapter != null) {
                // A version mismatch fails the strategy before any load id is stamped or any load
                // event is sent.
                WMAdapterError adapterError = checkAdapterVersion(adapter, adStrategy);
                if (adapterError != null) {
                    adapterDidFailToLoadAd(adapter, adStrategy, adapterError);
                    return false;
                }
                lastRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                reportLoadEvent(adStrategy);
                reportS2sWin(lastRequest, adStrategy, loadId);
                boolean isExpired = false;
                // The ready state counts as expired only when the strategy sets a positive valid
                // duration. For example, with 3,600,000 ms and an adapter that became ready
                // 4,000,000 ms ago, 4,000,000 > 3,600,000 marks it expired; a duration of 0 never
                // expires.
                if (adStrategy.getReadyValidDuration() > 0 && ((System.currentTimeMillis() - adapter.getAdapterReadyTime()) > adStrategy.getReadyValidDuration())) {
                    isExpired = true;
                }
                WMLogUtil.i(logTag +(System.currentTimeMillis() - adapter.getAdapterReadyTime()) + "-----adapterInitAndLoad---"  + adStrategy.getReadyValidDuration());
                // For bidding strategies an already-loaded adapter is reused if fresh and failed
                // if stale. A not-loaded one starts a timed load only when prepareBidStrategy
                // returns false.
                if (adStrategy.isBidding()) {
                    if (adapter.isLoadSuccess()) {
                        if (!isExpired) {
                            WMLogUtil.i("---HB广告源Load复用已经ready的adapter:" + adStrategy.getAdnName() + ":" + adStrategy.getThirdPlacementId());
                            adapterDidLoadAdSuccessAd(adapter, adStrategy);
                            return true;
                        } else {
                            adapterDidFailToLoadAd(adapter, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(),"HB广告源加载后虽然处于Ready状态,但是已过期"));
                            return false;
                        }
                    } else {
                        WMLogUtil.i("HB广告源加载后但是不是Ready状态:" + adStrategy.getAdnName() + ":" + adStrategy.getThirdPlacementId());
                     if(!prepareBidStrategy(adStrategy)){
                         loadAdWithTimeout(adStrategy, adapter);
                     }
                    }

                } else {

                    // Non-bidding strategies reuse a fresh loaded adapter by sending the ready
                    // event and then success; a stale or unloaded adapter is loaded again under
                    // the per-strategy timeout. Channel 16 also sets needRelaunch and the
                    // adapter's isGdtLoadSuc flag on reuse.
                    if (adapter.isLoadSuccess() && !isExpired) {
                        if (adStrategy.getChannelId() == 16) {
                            adStrategy.needRelaunch = true;
                            adapter.isGdtLoadSuc = true;
                        }
                        WMLogUtil.i("Load复用已经ready的adapter:" + adStrategy.getAdnName() + ":" + adStrategy.getThirdPlacementId());
                        adapterDidLoadAdReady(adapter, adStrategy);
                        adapterDidLoadAdSuccessAd(adapter, adStrategy);
                        return true;
                    } else {
                        loadAdWithTimeout(adStrategy, adapter);
                    }
                }
            } else {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable throwable) {
            adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));

        }
        return false;
    }

    /**
     * Replaces any earlier timeout for this same strategy object, so each strategy has at most one
     * pending 2000 message. The strategy's own timeout is used unless it is 0, in which case
     * defaultFailTimeout applies.
     */
    private void loadAdWithTimeout(final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        handler.removeMessages(2000, adStrategy);
        Message msg = Message.obtain(handler, 2000, adStrategy);
        if (adStrategy.getLoadTimeout() != 0) {
            handler.sendMessageDelayed(msg, adStrategy.getLoadTimeout());
        } else {
            handler.sendMessageDelayed(msg, defaultFailTimeout);
        }
        WMAdSourceStatusListener adSourceStatusListener = getAdSourceStatusListener();
        adStrategy.setBiddingStarted(true);
        if (adSourceStatusListener != null) {
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(lastRequest);
            if (adStrategy.isBidding()) {
                // Bidding strategies whose key is already in failedAdapterSet had their start
                // events sent by loadBiddingPrice, so they are skipped here.
                if (!failedAdapterSet.contains(adStrategy.getKey())) {
                    adSourceStatusListener.onAdSourceBiddingStart(adInfo);
                    adSourceStatusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                adSourceStatusListener.onAdSourceLoadStart(adInfo);
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                WMLogUtil.i("------loadInnerAd: " + adStrategy.needRelaunch + " " + adStrategy.getThirdPlacementId());
                // needRelaunch is cleared on the main thread just before loading, so a reuse that
                // set it in loadWithAdapter lasts only until the next real load.
                adStrategy.needRelaunch = false;
                adapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, lastRequest, adStrategy, false);
                notifyLossIfNeeded(adStrategy, adapter);
            }
        });
    }

    /**
     * Sends an "error" event of the given stage ("ready", "play" and so on) with the SDK code, the
     * channel's own code and the message, stamped with the current loadId and execution scene.
     */
    private void reportErrorEvent(final AdStrategy adStrategy, String eventType, int errorCode, String externalErrorCode, String msg) {
        PointReporter.report("error", eventType, lastRequest, adStrategy, strategyManager, errorCode, externalErrorCode, msg, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setLoad_id(loadId);
                    wind.setExecution_scene(strategiesLoaded ? "0" : "1");
                }
            }
        });
    }

    /**
     * Each load gets a fresh random loadId, stamped on the request, and the strategy stage is
     * marked unfinished. The StrategyLoader and its callback are created on the first load only
     * and reused afterwards.
     */
    private void internalLoadAd(WindMillAdRequest request) {
        loadId = UUID.randomUUID().toString();
        lastRequest = request;
        lastRequest.setLoadId(loadId);
        strategiesLoaded = false;
        preloadListener = null;
        loadResultNotified = false;
        WMLogUtil.i("internalLoadAd loadStrategies loadId " + loadId);
        if (strategyManager == null) {
            strategyManager = new StrategyLoader(this, new StrategyLoader.LoadCallback() {

                @Override
                public void adapterPreloadAd(AdStrategy adStrategy, PreloadController.PreloadListener listener) {
                    // Each callback copies notifyFlag into the strategy's autoLoad before any
                    // work, so the adapter can tell an automatic load from a manual one.
                    adStrategy.autoLoad = notifyFlag;
                    WMLogUtil.i(logTag+"-------adapterPreloadAd-");
                    preloadListener = listener;
                    // Strategies that need channel initialisation are loaded on the background
                    // executor; the others are loaded on the calling thread.
                    if (needsInit(adStrategy)) {
                        dispatchLoadTask(1, adStrategy);
                    } else {
                        loadBiddingPrice(adStrategy, false);
                    }
                }

                @Override
                public void adapterLoadBiddingPrice(AdStrategy adStrategy, StrategyLoader.BiddingListener listener) {
                    WMLogUtil.i(logTag+ "-------adapterLoadBiddingPrice-");
                    adStrategy.autoLoad = notifyFlag;
                    biddingPriceListener = listener;
                    if (needsInit(adStrategy)) {
                        dispatchLoadTask(2, adStrategy);
                    } else {
                        loadBiddingPrice(adStrategy, true);
                    }
                }

                @Override
                public Map<String, String> adapterLoadBiddingParameter(AdStrategy adStrategy) {
                    adStrategy.autoLoad = notifyFlag;
                    if(WMLogUtil.isEnableLog){
                        WMLogUtil.i(logTag+"-----adapterLoadBiddingParameter--"+adStrategy.getAdnName());
                    }
                    return adapterLoadBidToken(adStrategy);
                }

                @Override
                public void adapterLoadPassFilter(AdStrategy adStrategy) {
                    adStrategy.autoLoad = notifyFlag;
                    if(WMLogUtil.isEnableLog){
                        WMLogUtil.i(logTag + "---adapterLoadPassFilter: "+adStrategy.getAdnName() +" id: "+ adStrategy.getThirdPlacementId() +adStrategy.isWhenSuccess()+" " + needsInit(adStrategy));
                    }
                    // When-success strategies are not loaded again here; checkLoadStatus turns
                    // their finished preload result into success or failure, or waits if they are
                    // still loading.
                    if (adStrategy.isWhenSuccess()) {
                        checkLoadStatus(adStrategy);
                    } else {
                        if (needsInit(adStrategy)) {
                            dispatchLoadTask(3, adStrategy);
                        } else {
                            loadWithAdapter(adStrategy);
                        }
                    }
                }

                @Override
                public void adapterLoadPassFilterBackup(AdStrategy adStrategy) {
                    adStrategy.autoLoad = notifyFlag;
                    if(WMLogUtil.isEnableLog) {
                        WMLogUtil.i(logTag + "-------adapterLoadPassFilterBackup--: " + adStrategy.getAdnName());
                    }
                    // The backup pass treats parallel strategies like when-success ones and only
                    // reads their preload result.
                    if (adStrategy.isParallel()||adStrategy.isWhenSuccess()) {
                        checkLoadStatus(adStrategy);
                    } else {
                        if (needsInit(adStrategy)) {
                            dispatchLoadTask(3, adStrategy);
                        } else {
                            loadWithAdapter(adStrategy);
                        }
                    }
                }

                @Override
                public void adapterLoadNoPassFilter(AdStrategy adStrategy, WindMillError error) {
                    WMLogUtil.i(logTag+"-------adapterLoadNoPassFilter--");
                    adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(error.getErrorCode(), error.getMessage()));
                }

                // Marks the strategy stage finished, so later adapter results take the full ready
                // path instead of going to the preload listener, and adopts the loader's final
                // strategy list and config.
                @Override
                public void onStrategySuccess(List<AdStrategy> strategies, StrategyConfig strategyConfig) {
                    WMLogUtil.i(logTag+"-------onStrategySuccess-");
                    strategiesLoaded = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    VideoAdController.this.strategies = strategies;
                    VideoAdController.this.strategyConfig = strategyConfig;

                }

                @Override
                public void onStrategyFail(WindMillError error, String placementId, List<AdStrategy> strategies) {
                    WMLogUtil.i(logTag+"------onStrategyFail "+ (strategies != null ? strategies.size() : 0));
                    strategiesLoaded = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    // After a reset, the failed strategies are handed to splitFailedStrategies
                    // with the request captured by this callback, and the error is reported.
                    if (loadResultNotified) {
                        return;
                    }
                    resetLoadState();
                    splitFailedStrategies(strategies, request);
                    notifyLoadFailure(error, null);
                }

            });
        }
        strategyManager.start(lastRequest, this, handler);
    }

    /**
     * Makes sure the shared executor exists and is running, then submits the typed task.
     * Exceptions are dropped, so a failed submit leaves the strategy without a result until a
     * timeout fires.
     */
    private void dispatchLoadTask(final int type, final AdStrategy adStrategy) {
        try {
            if (executorRef == null || executorRef.get() == null || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<>(createExecutorService("tobid_video"));
            } else {
                if (executorRef.get().isShutdown()) {
                    executorRef = new WeakReference<>(createExecutorService("tobid_video"));
                }
            }
            submitLoadTask(executorRef.get(), type, adStrategy, lastRequest);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Task type 1 is a preload through loadBiddingPrice(false), 2 is a bid through
     * loadBiddingPrice(true), and 3 is a normal load through loadWithAdapter; other values do
     * nothing.
     */
    @Override
    protected void runLoadTask(int type, AdStrategy adStrategy) {
        if (type == 1) {
            loadBiddingPrice(adStrategy, false);
        } else if (type == 2) {
            loadBiddingPrice(adStrategy, true);
        } else if (type == 3) {
            loadWithAdapter(adStrategy);
        }
    }

    /**
     * Turns a finished preload into the normal success or failure path. A failed preload with no
     * stored error gets a generic adapter-load error. While still loading it only logs, and the
     * result arrives later through the adapter callbacks.
     */
    private void checkLoadStatus(final AdStrategy adStrategy) {
        if (adStrategy.isPreloadSuccess()) {
            adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);
        } else if (adStrategy.isPreloadFailed()) {
            WMAdapterError adapterError = adStrategy.getPreloadError();
            if (adapterError == null) {
                adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(getAdapter(adStrategy), adStrategy, adapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------" + "isLoading------------" + adStrategy.getAdnName());
        }
    }


    /**
     * Adapter errors are handled like any load failure, using the adapter registered for the
     * strategy.
     */
    @Override
    public void onAdapterError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getAdnName());
        adapterDidFailToLoadAd(getAdapter(strategy), strategy, error);
    }


    /**
     * Reports a load failure and forwards the error.
     */
    private void notifyLoadFailure(final WindMillError error, AdStrategy adStrategy) {
        // Sends the callback-error report with the loader's waterfall, when one exists, before
        // notifying. Exceptions are printed and swallowed, so the listener may not be called if
        // reporting throws.
        try {
            reportCallbackError(adStrategy, strategyManager != null ? strategyManager.getWaterfall() : null, loadId, lastRequest, error);
            notifyLoadFail(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadFinished makes this fire at most once per load. Manual loads post to loadListener on the
     * main thread; automatic loads call autoLoadListener directly.
     */
    private void notifyLoadFail(final WindMillError error) {
        if (error != null) {
            WMLogUtil.i("---LoadFail--mIsAutoLoad " + loadFinished + error.getErrorCode() + " " + error.getMessage());
        }
        if (!loadFinished) {
            loadFinished = true;
            if (handler != null && !notifyFlag) {
                // Loading-in-progress and load-interval rejections clear loadFinished again and
                // keep the pending 1000 timeout, so the load already under way can still deliver
                // its own result. Every other error cancels that timeout.
                if ((error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode()) ||
                        (error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
                    loadFinished = false;
                } else {
                    handler.removeMessages(1000);
                }
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadListener) {
                            loadListener.onVideoAdLoadFail(error, placementId);
                        }
                    }
                });

            } else if (notifyFlag) {
                if (null != autoLoadListener) {
                    autoLoadListener.onAutoAdLoadFail(error, placementId);
                }
            }
        }
    }


    /**
     * Lets the auto-close helper know about the click, sends the "click" event with scene and
     * currency data, refreshes adInfo from the strategy, then calls the show listener.
     */
    @Override
    public void adapterDidAdClick(final WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        if (autoCloseHelper != null)
            autoCloseHelper.onClick();
        PointReporter.report("click", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setScene_id(sceneId);
                    wind.setScene_desc(sceneDesc);
                    wind.setLoad_id(loadId);
                    wind.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        wind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    wind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    fillPlatformRequestId(adapter, wind);
                }
            }
        });
        fillAdInfo(lastRequest, adStrategy);
        if (null != showListener) {
            // With an SDK activity the callback runs through runOnUiThread and re-checks the
            // listener for null; without one it is called on the current thread.
            if (WindMillAd.sharedAds().getActivity() != null) {
                WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != showListener)
                            showListener.onVideoAdClicked(adInfo);
                    }
                });
            } else {
                showListener.onVideoAdClicked(adInfo);
            }
        }
    }


    @Override
    public void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        if (null != autoCloseHelper)
            autoCloseHelper.onClickDownload();
    }

    /**
     * Reports source success at most once per strategy, guarded by the reported flag, and only for
     * strategies that ask for source reports. It then sends the "ready" event and load stats with
     * code 0; playback start later sends code 1.
     */
    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        try {
            WMAdSourceStatusListener adapterListener = getAdSourceStatusListener();
            if (adapterListener != null && adStrategy.shouldReportSource() && !adStrategy.isSourceReported()) {
                adStrategy.markSourceReported(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(lastRequest);
                adapterListener.onAdSourceLoadSuccess(adInfo);
            }
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getAdnName() + "] ");
            PointReporter.report("ready", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                @Override
                public void onAddExtra(Object base) {
                    if (base instanceof PointEntityWind) {
                        PointEntityWind wind = (PointEntityWind) base;
                        wind.setLoad_id(loadId);
                        wind.setExecution_scene(strategiesLoaded ? "0" : "1");
                        if (strategyConfig != null) {
                            wind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            wind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(adapter, wind);
                    }
                }
            });
            LoadStatsReporter.getInstance().report(0, lastRequest.getPlacementId(), adStrategy, getRequestId(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the body shared by the server show and reward requests from the request, strategy and
     * client metadata. The custom field is the serialised request options, which showAd extends
     * with the show options. A JSON error is rethrown unchecked.
     */
    private JSONObject buildRequestJson(AdStrategy adStrategy) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", lastRequest.getUserId());
            json.put("placementId", lastRequest.getPlacementId());
            json.put("ecpm", adStrategy.getEcpm());
            json.put("loadId", adStrategy.getLoadId());
            json.put("channelId", adStrategy.getChannelId());
            json.put("thirdAppId", adStrategy.getThirdAppId());
            json.put("thirdPlacementId", adStrategy.getThirdPlacementId());
            json.put("sdkVersion", "4.6.50");
            json.put("gameVersion", ClientMetadata.getInstance().getAppVersion());
            json.put("mask", adStrategy.getMask());
            json.put("timestamp", adStrategy.getTimestamp());
            json.put("checkMask", adStrategy.getCheckMask());
            json.put("uid", ClientMetadata.getUid());
            if (!TextUtils.isEmpty(adStrategy.getThirdCodePrice())) {
                json.put("thirdCodePrice", adStrategy.getThirdCodePrice());
                WMLogUtil.d("WMJsonRequest-----pecm- " + adStrategy.getThirdCodePrice());
            }
            json.put("custom", JSONSerializer.Serialize(lastRequest.getOptions()));
            // For channel 22 the extra placement id stored under adnNetworkRitId in the strategy's
            // extras is added as thirdRealPlacementId when present.
            if (adStrategy.getChannelId() == 22 && adStrategy.getRitExtras() != null) {
                Object adnRitId = adStrategy.getRitExtras().get("adnNetworkRitId");
                if (adnRitId != null) {
                    json.put("thirdRealPlacementId", String.valueOf(adnRitId));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    /**
     * Server records exist only for ad type 1. The record is stored under the strategy's load id,
     * which loadWithAdapter and loadBiddingPrice set to the controller's loadId, so
     * adapterDidRewardAd finds it with loadId.
     */
    private AdShowRecord createShowRecord(AdStrategy adStrategy) {
        if (adStrategy == null || lastRequest == null || lastRequest.getAdType() != 1) {
            return null;
        }
        JSONObject json = buildRequestJson(adStrategy);
        AdShowRecord record = new AdShowRecord(json, adStrategy.getShowUrl(), adStrategy.getRewardUrl());
        ShowRecordStore.getInstance().put(adStrategy.getLoadId(), record);
        return record;
    }

    /**
     * Posts the show body, plus the adapter's transaction id when it has one, to the record's show
     * URL. Either response sets the record's status to 1 and, if a reward already arrived, sends
     * the reward request that was waiting for the show.
     */
    private void reportServerShow(final AdShowRecord record, final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        if (record == null || lastRequest == null || lastRequest.getAdType() != 1) {
            return;
        }
        try {
            JSONObject postJson = record.getBody();
            String url = record.getShowUrl();
            String jsonStr = "";
            if (postJson != null) {
                String transId = getTransId(adapter);
                if (!TextUtils.isEmpty(transId)) {
                    postJson.put("thirdTransId", transId);
                }
                jsonStr = postJson.toString();
            }
            if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(url)) {
                // The server query string is appended with '?' when the URL has no query yet and
                // with '&' otherwise; a URL ending in "/show" becomes "/show?" plus the query, and
                // one ending in "?a=1" becomes "?a=1&" plus the query.
                String postUrl = url.indexOf('?') == -1 ? url + '?' + WMSdkConfig.getServerQueryString() : url + '&' + WMSdkConfig.getServerQueryString();
                PointReporter.report("server_show_request", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                    @Override
                    public void onAddExtra(Object base) {
                        if (base instanceof PointEntityWind) {
                            PointEntityWind wind = (PointEntityWind) base;
                            wind.setLoad_id(loadId);
                            wind.setOptions(new HashMap<String, String>());
                        }
                    }
                });
                ServerRequest.send(postUrl, jsonStr, new ServerRequest.ServerResponseListener() {
                    @Override
                    public void onSuccess() {
                        WMLogUtil.d("WMJsonRequest------------onSuccess");
                        PointReporter.report("server_show_response", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object base) {
                                if (base instanceof PointEntityWind) {
                                    PointEntityWind wind = (PointEntityWind) base;
                                    wind.setLoad_id(loadId);
                                    Map<String, String> options = new HashMap<>();
                                    options.put("result", "1");
                                    wind.setOptions(options);
                                }
                            }
                        });
                        record.setStatus(1);
                        if (rewardSent) {
                            reportServerReward(record, adStrategy, adapter);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        WMLogUtil.d("WMJsonRequest------------onErrorResponse:" + error.toString());
                        PointReporter.report("server_show_response", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object base) {
                                if (base instanceof PointEntityWind) {
                                    PointEntityWind wind = (PointEntityWind) base;
                                    wind.setLoad_id(loadId);
                                    Map<String, String> options = new HashMap<>();
                                    options.put("result", "0");
                                    options.put("failure_reasons", error.toString());
                                    wind.setOptions(options);
                                }
                            }
                        });
                        record.setStatus(1);
                        if (rewardSent) {
                            reportServerReward(record, adStrategy, adapter);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Strategy succeeded:
     *  - Before the strategy stage has finished: forward the result to the preload listener
     *  - Otherwise: mark completion and deliver ready/load success
     */
    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        // Results that arrive before the strategy stage ends only inform the preload listener.
        // Results for strategies that are no longer in the current list are ignored. Otherwise the
        // strategy's timeout is cancelled, it is marked loaded and added to the ready map, and
        // notifyLoadSuccess runs once isWhenSuccessReady allows it.
        WMLogUtil.i("---adapterDidLoadAdSuccessAd() called with: strategy = ["
                + adStrategy.getAdnName() + "] " + strategiesLoaded);

        if (!strategiesLoaded) {
            if (preloadListener != null) {
                preloadListener.onPreloadSuccess(adStrategy, adapter);
            }
            return;
        }
        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        handler.removeMessages(2000, adStrategy);
        adStrategy.setLoadSuccess(true);
        WMLogUtil.i(logTag + "---adapterDidLoadAdSuccessAd isParallelType " + adStrategy.isParallel() + " " + adStrategy.isWhenSuccess());
        if (adStrategy.isParallel()) {
            // A parallel strategy whose pending flag is set stops after clearing it, so the
            // success is stored on the strategy but not yet announced.
            if (adStrategy.isParallelPending()) {
                adStrategy.setParallelPending(false);
                return;
            }
        } else if (adStrategy.isWhenSuccess()) {
            // A when-success strategy always tells the preload listener it finished; when its
            // pending flag is set, it clears the flag and stops without entering the ready map.
            if (preloadListener != null) {
                preloadListener.onPreloadFinish(adStrategy);
            }
            if (adStrategy.isWhenSuccessPending()) {
                adStrategy.setWhenSuccessPending(false);
                return;
            }
        }
        if (adapter != null) {
            adStrategy.setReadyTime(adapter.getAdapterReadyTime());
        }
        if (strategyMap != null) {
            // The adapter's channel object is copied only when the strategy does not have one yet,
            // so an existing object is kept.
            if (adStrategy.getChannelObject() == null && adapter != null) {
                adStrategy.setChannelObject(adapter.getChannelObject());
            }
            strategyMap.put(adStrategy.getKey(), adStrategy);
        }
        if (!isWhenSuccessReady(strategyManager, adStrategy)) {
            return;
        }
        notifyLoadSuccess(adapter, adStrategy);
    }

    /**
     * Can be called directly, as the timeout handler does, as well as from
     * adapterDidLoadAdSuccessAd. The status guards make the Loading-to-Ready change happen once
     * per load: an already Ready or non-Loading controller only sends the server-side loss and
     * loader notices, with no listener callback.
     */
    public void notifyLoadSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        reportS2sLoss(lastRequest, strategies, adStrategy, loadId);
        if (strategyManager != null) {
            strategyManager.markLoadFinished();
        }
        if (adStatus == AdStatus.AdStatusReady) {
            WMLogUtil.d("has send notify videoAd load success, don't do again");
            return;
        }
        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.d("not do videoAd load ad");
            return;
        }
        adStatus = AdStatus.AdStatusReady;
        handler.removeMessages(1000);
        // Starts the reuse window checked by loadAd and cancels the whole-load timeout, since the
        // load has succeeded.
        readyTimestamp = System.currentTimeMillis();
        onAdapterReady(adapter, adStrategy, loadId, lastRequest);
        WMLogUtil.i(logTag+"--mIsAutoLoad:LoadAdSuccess " + notifyFlag + " " + (autoLoadListener != null));

        if (!notifyFlag) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != loadListener) {
                        loadListener.onVideoAdLoadSuccess(placementId);
                    }
                }
            });

        } else {
            if (null != autoLoadListener) {
                autoLoadListener.onAutoAdLoadSuccess(placementId);
            }
        }
    }

    /**
     * Stores the price as both the bid price and the loaded bid price, then passes it to the
     * bidding listener. A null strategy is ignored.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy, String price) {
        if (adStrategy != null) {
            WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + adStrategy.getAdnName() + "], price = [" + price + "]");
            adStrategy.setBidPrice(price);
            adStrategy.setBidPriceLoaded(price);
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingPrice(adStrategy, price);
            }
        }
    }

    /**
     * Before the strategy stage ends, the failure goes to the bidding or preload listener and,
     * unless it is a channel timeout, to the source listener; nothing else changes. After that, it
     * is recorded against the strategy, and the load fails with no-fill once every strategy has
     * failed.
     */
    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError error) {
        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + adStrategy.getAdnName() + "], error = [" + error + "]");
        if (!strategiesLoaded) {
            if (adStrategy.isBidding()) {
                if (biddingPriceListener != null) {
                    biddingPriceListener.onBiddingFailed(adStrategy, error);
                }
            } else if (adStrategy.isWhenSuccess()) {
                if (preloadListener != null) {
                    preloadListener.onPreloadFail(adStrategy, error, "ready");
                }
            }
            WMAdSourceStatusListener adapterListener = getAdSourceStatusListener();
            if (adapterListener != null && adStrategy.shouldReportSource() && !adStrategy.isSourceReported()) {
                if (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                    adStrategy.markSourceReported(true);
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(lastRequest);
                    adapterListener.onAdSourceLoadFailed(adInfo, error);
                }
            }
            return;
        }
        WMAdSourceStatusListener adapterListener = getAdSourceStatusListener();
        if (adapterListener != null && adStrategy.shouldReportSource() && !adStrategy.isSourceReported()) {
            if (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                adStrategy.markSourceReported(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(lastRequest);
                adapterListener.onAdSourceLoadFailed(adInfo, error);
            }
        }
        // Strategies whose preload already failed were reported earlier, so they do not get a
        // second "ready" error event.
        if (!adStrategy.isPreloadFailed()) {
            reportErrorEvent(adStrategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
        }
        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }
        handler.removeMessages(2000, adStrategy);
        // Errors are keyed by adapter name and third-party placement id, so a repeated failure for
        // the same pair does not raise the count.
        initErrors.put(adStrategy.getAdnName() + "-" + adStrategy.getThirdPlacementId(), error);
        adStrategy.setLoadError(true, error);
        if (adStrategy.isParallel()) {
            if (adStrategy.isParallelPending()) {
                adStrategy.setParallelPending(false);
                return;
            }
        } else if (adStrategy.isWhenSuccess()) {
            if (preloadListener != null) {
                preloadListener.onPreloadFinish(adStrategy);
            }
            if (adStrategy.isWhenSuccessPending()) {
                adStrategy.setWhenSuccessPending(false);
                return;
            }
        }
        // In when-fail ordering another strategy may already be loaded. If so, it is delivered as
        // the success instead of counting this failure.
        AdStrategy readyStrategy = findWhenFailReadyStrategy(strategyManager, adStrategy);
        if (readyStrategy != null) {
            adapterDidLoadAdSuccessAd(getAdapter(readyStrategy), readyStrategy);
            return;
        }
        if (strategyManager != null) {
            strategyManager.markFailed(adStrategy);
        }

        // No fill is declared only when the error count equals the strategy count while still
        // Loading. For example, with 3 strategies the third distinct failure makes 3 == 3. Both
        // timeouts are cancelled and the per-adapter errors are serialised into the message.
        if (initErrors.keySet().size() == strategies.size() && adStatus == AdStatus.AdStatusLoading) {
            readyTimestamp = 0L;
            resetLoadState();
            handler.removeMessages(2000);
            handler.removeMessages(1000);
            WindMillError noFillError = WindMillError.ERROR_AD_NO_FILL.copy();
            noFillError.setMessage(getErrorJson());
            notifyLoadFailure(noFillError, adStrategy);
        }
    }

    @Override
    public void adapterDidStartPlayingAd(final WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        try {
            WMLogUtil.i(logTag+"---StartPlay strategy = " + adStrategy + (showListener != null) + " " + (WindMillAd.sharedAds().getActivity() != null));
            // Counts the show for frequency capping by channel, placement and third-party
            // placement before the start event is sent.
            FrequencyController.getInstance().record(new FreEntity(adStrategy.getChannelId(),
                    lastRequest.getPlacementId(), adStrategy.getThirdPlacementId()));
            trackingEvent("start", adStrategy, lastRequest);

            // Server-side show notify (video only)
            AdShowRecord record = createShowRecord(adStrategy);
            // The server show request is sent only when the strategy has a non-zero check mask and
            // the record has a show URL; a record is still created and stored otherwise.
            if (adStrategy.getCheckMask() != 0 && record != null && !TextUtils.isEmpty(record.getShowUrl())) {
                reportServerShow(record, adStrategy, adapter);
            }

            // Removing the strategy from the ready map stops it from being offered again by
            // hasReadyAd or getReadyAdapter.
            if (strategyMap.containsKey(adStrategy.getKey())) {
                strategyMap.remove(adStrategy.getKey());
            }
            reportPointEvent(adapter, "start", adStrategy);
            LoadStatsReporter.getInstance().report(1, lastRequest.getPlacementId(), adStrategy, getRequestId(adapter));
            resetAdInfo(lastRequest, adStrategy);
            WMLogUtil.i(logTag+"---StartPlay onVideoAdPlayStart 000 ");
            if (null != showListener) {
                // isReplaySource is true when the start was already announced for this strategy;
                // the first start sets the flag and reports false.
                final boolean isReplaySource = adStrategy.isPlayStartNotified();
                if (!isReplaySource)
                    adStrategy.setPlayStartNotified(true);
                if (WindMillAd.sharedAds().getActivity() != null) {
                    WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WMLogUtil.i(logTag+"---StartPlay onVideoAdPlayStart getActivity ");
                            if (null != showListener) {
                                showListener.onVideoAdPlayStart(adInfo, isReplaySource);
                            }
                        }
                    });
                } else {
                    WMLogUtil.i(logTag+"---StartPlay onVideoAdPlayStart  ");
                    showListener.onVideoAdPlayStart(adInfo, isReplaySource);
                }
            }
        } catch (Exception e) {
            WMLogUtil.i(logTag+"---StartPlay e = " + e.getMessage());
        }
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError error) {
        try {
            // The play error message is a JSON object mapping the adapter name to its error. If
            // building it throws, the exception message is used instead, so the listener is still
            // told.
            WindMillError playError = WindMillError.ERROR_AD_PLAY.copy();
            HashMap<String, WMAdapterError> hashMap = new HashMap<>();
            hashMap.put(adStrategy.getAdnName(), error);
            playError.setMessage(JSONSerializer.Serialize(hashMap));
            reportErrorEvent(adStrategy, "play", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
            notifyPlayError(playError);
        } catch (Exception e) {
            WindMillError playError = WindMillError.ERROR_AD_PLAY.copy();
            playError.setMessage(e.getMessage());
            notifyPlayError(playError);
            e.printStackTrace();
        }
    }


    /**
     * Skip events produce no report and no listener callback.
     */
    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    /**
     * Refreshes adInfo from the strategy and forwards play end, using the same UI-thread choice as
     * the other show callbacks.
     */
    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        try {
            WMLogUtil.i(logTag+"---PlayEnd strategy = " + adStrategy + (showListener != null) + " " + (WindMillAd.sharedAds().getActivity() != null));
            fillAdInfo(lastRequest, adStrategy);
            if (null != showListener) {
                if (WindMillAd.sharedAds().getActivity() != null) {
                    WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WMLogUtil.i(logTag+"---PlayEnd onVideoAdPlayEnd getActivity ");
                            if (null != showListener) {
                                showListener.onVideoAdPlayEnd(adInfo);
                            }
                        }
                    });
                } else {
                    WMLogUtil.i(logTag+"---PlayEnd onVideoAdPlayEnd ");
                    showListener.onVideoAdPlayEnd(adInfo);
                }
            }
        } catch (Exception e) {
            WMLogUtil.i(logTag+"---PlayEnd  e " + e.getMessage());
        }
    }


    @Override
    public void adapterDidRewardAd(final WMAdBaseAdapter adapter, final AdStrategy adStrategy, boolean isReward) {
        WMLogUtil.d("---adapterDidRewardAd() called with: strategy = [" + adStrategy.getAdnName() + "], isReward = [" + isReward+"]"+adStrategy.getExtraInfo());
        // The adapter's transaction id comes first; when it is empty, a transId stored in the
        // strategy's extra info is used instead.
        String transaction = getTransId(adapter);
        if (TextUtils.isEmpty(transaction) && adStrategy.getExtraInfo() != null && adStrategy.getExtraInfo().containsKey("transId")) {
            transaction = (String) adStrategy.getExtraInfo().get("transId");
        }
        adStrategy.setRewarded(isReward);
        final String finalTransaction = transaction;
        PointReporter.report("reward", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setScene_id(sceneId);
                    wind.setScene_desc(sceneDesc);
                    wind.setLoad_id(loadId);
                    if (!TextUtils.isEmpty(finalTransaction)) {
                        wind.setPlatform_trans_id(finalTransaction);
                    }
                    // For channel 16 the reward action from extra info is reported, with "0" when
                    // it is absent.
                    if (adStrategy.getChannelId() == 16 && adStrategy.getExtraInfo() != null) {
                        Object rewardAction = adStrategy.getExtraInfo().get("rewardAction");
                        if (rewardAction != null) {
                            wind.setReward_action(String.valueOf(rewardAction));
                        } else {
                            wind.setReward_action("0");
                        }
                    }
                    fillPlatformRequestId(adapter, wind);
                }
            }
        });
        // Only the first reward of a load reaches the server. The stored record is reused or
        // created here. It is sent at once when the record's reward type is 1 or the check mask is
        // 0; otherwise it waits for the show response, which sends it because rewardSent is now
        // set.
        if (!rewardSent) {
            rewardSent = true;
            AdShowRecord record = ShowRecordStore.getInstance().get(loadId);
            if (record == null) {
                record = createShowRecord(adStrategy);
            }
            if (record != null && (record.getRewardType() == 1 || adStrategy.getCheckMask() == 0)) {
                reportServerReward(record, adStrategy, adapter);
            }
        }
        fillAdInfo(lastRequest, adStrategy);
        if (null != showListener) {
            // The reward info is built with the verified flag set to true whatever isReward says;
            // isReward itself is stored on the strategy above.
            WMRewardInfo rewardInfo = new WMRewardInfo(true, loadId, finalTransaction, lastRequest.getUserId());
            if (adStrategy.getExtraInfo() != null) {
                rewardInfo.setCustomData(adStrategy.getExtraInfo());
            }
            if (WindMillAd.sharedAds().getActivity() != null) {
                WindMillAd.sharedAds().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != showListener) {
                            showListener.onVideoAdReward(adInfo, rewardInfo);
                        }
                    }
                });
            } else {
                showListener.onVideoAdReward(adInfo, rewardInfo);
            }
        }
    }

    /**
     * Posts the reward body to the record's reward URL and removes the stored record on either
     * response. The network ad type is "5" for ad source type 1, "2" or "4" for those reward
     * modes, and "1" otherwise.
     */
    private void reportServerReward(final AdShowRecord record, final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        String url = record.getRewardUrl();
        JSONObject json = buildRequestJson(adStrategy);
        try {
            String adType = "1";
            if (adStrategy.getAdSourceType() == 1) {
                adType = "5";
            } else if (adStrategy.getRewardMode() == 2) {
                adType = "2";
            } else if (adStrategy.getRewardMode() == 4) {
                adType = "4";
            }
            json.put("networkAdType", adType);
            String transId = getTransId(adapter);
            if (!TextUtils.isEmpty(transId)) {
                json.put("thirdTransId", transId);
            }
            // The reward time is set when the request is built, not when the reward callback
            // arrived.
            json.put("rewardTimestamp", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // ignore
        }
        String jsonStr = json.toString();
        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(url)) {
            try {
                String postUrl = url.indexOf('?') == -1 ? url + '?' + WMSdkConfig.getServerQueryString() : url + '&' + WMSdkConfig.getServerQueryString();
                PointReporter.report("server_reward_request", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                    @Override
                    public void onAddExtra(Object base) {
                        if (base instanceof PointEntityWind) {
                            PointEntityWind wind = (PointEntityWind) base;
                            wind.setLoad_id(loadId);
                            wind.setOptions(new HashMap<String, String>());
                        }
                    }
                });
                if (WMLogUtil.isEnableLog) {
                    WMLogUtil.d("----startRewardVerify--bodyStr： " + jsonStr);
                }
                ServerRequest.send(postUrl, jsonStr, new ServerRequest.ServerResponseListener() {
                    @Override
                    public void onSuccess() {
                        WMLogUtil.d("WMJsonRequest------------onSuccess");
                        PointReporter.report("server_reward_response", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object base) {
                                if (base instanceof PointEntityWind) {
                                    PointEntityWind wind = (PointEntityWind) base;
                                    wind.setLoad_id(loadId);
                                    Map<String, String> options = new HashMap<>();
                                    options.put("result", "1");
                                    wind.setOptions(options);
                                }
                            }
                        });
                        ShowRecordStore.getInstance().remove(loadId);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        WMLogUtil.d("WMJsonRequest------------onErrorResponse:" + error.toString());
                        PointReporter.report("server_reward_response", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object base) {
                                if (base instanceof PointEntityWind) {
                                    PointEntityWind wind = (PointEntityWind) base;
                                    wind.setLoad_id(loadId);
                                    Map<String, String> options = new HashMap<>();
                                    options.put("result", "0");
                                    options.put("failure_reasons", error.toString());
                                    wind.setOptions(options);
                                }
                            }
                        });
                        ShowRecordStore.getInstance().remove(loadId);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When the auto-close helper matches this adapter's channel and the current loadId, the method
     * returns at once. Any other close cancels the helper and continues.
     */
    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        if (null != autoCloseHelper) {
            if (autoCloseHelper.matches(adapter.getChannelId(), loadId))

                return;
            else
                autoCloseHelper.cancel();
        }
        // 释放适配器
        AdapterPool.getInstance().release(adapter);
        // Clearing readyTimestamp stops loadAd from reusing this shown ad.
        readyTimestamp = 0L;
        PointReporter.report("close", lastRequest, adStrategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object base) {
                if (base instanceof PointEntityWind) {
                    PointEntityWind wind = (PointEntityWind) base;
                    wind.setLoad_id(loadId);
                    wind.setScene_id(sceneId);
                    wind.setScene_desc(sceneDesc);
                    // For play type 4 the close event records whether the helper closed the ad
                    // itself.
                    if (adStrategy.getPlayType() == 4) {
                        wind.getOptions().put("auto_close", (autoCloseHelper != null && autoCloseHelper.isAutoClosed()) ? "1" : "0");
                    }
                    wind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    fillPlatformRequestId(adapter, wind);
                }
            }
        });

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fillAdInfo(lastRequest, adStrategy);
                if (null != showListener) {
                    showListener.onVideoAdClosed(adInfo);
                }
            }
        });
    }


    /**
     * Play errors are always posted to the main thread, and the listener is read there, so an
     * error after destroy reaches no one.
     */
    private void notifyPlayError(final WindMillError error) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != showListener) {
                    showListener.onVideoAdPlayError(error, placementId);
                }
            }
        });
    }

    /**
     * Destroy controller:
     *  - Destroy all channel adapters
     *  - Reset internal structures and report destroy
     */
    public void destroy(boolean isOut) {
        // Removes every pending timeout and posted callback from the handler first, so no late
        // timeout acts on the destroyed state. Then each strategy's adapter is released from the
        // pool and destroyed, the loader is released, the listeners are dropped, and the destroy
        // event is sent.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != strategies) {
            for (AdStrategy adStrategy : strategies) {
                WMAdBaseAdapter adAdapter = getAdapter(adStrategy);
                if (adAdapter != null) {
                    WMLogUtil.i("---controller destroy adAdapter " + adAdapter.getClass().getSimpleName());
                    AdapterPool.getInstance().release(adAdapter);
                    adAdapter.destroy();
                }
            }
        }
        if (strategyManager != null)
            strategyManager.release();
        loadListener = null;
        showListener = null;
        this.setAdSourceStatusListener(null);
        this.loadFinished = false;
        reportDestroy(isOut, loadId, lastRequest, null);
        clearAdapters();
    }

    /**
     * Current load id, replaced with a random UUID by every internalLoadAd. It is empty until the
     * first load.
     */
    private String loadId = "";
    private String logTag = "WMVideoAdController";

    /**
     * Scene values from the last showAd options, attached to the start, click, reward and close
     * events.
     */
    private String sceneId;
    private String sceneDesc;

    /**
     * Created by showAd only for play type 4 and left in place afterwards. adapterDidCloseAd, the
     * click callbacks and the close report consult it.
     */
    private AutoCloseHelper autoCloseHelper = null;
}
