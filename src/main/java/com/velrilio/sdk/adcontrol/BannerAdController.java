/*
 * Drives banner ad loading for one placement, from the host's request through channel adapters and
 * back to host callbacks. loadAd runs the entry filters. beginLoad arms the whole-load timeout and
 * clears the per-load containers. internalLoadAd then starts a StrategyLoader, whose callbacks
 * send each strategy to a bidding-price, bid-token or plain adapter load, either inline or on a
 * shared executor. Adapter results come back through the WMAdConnector methods, which update
 * strategy flags, strategyMap and initErrors, then end in onAdLoaded or notifyLoadFailure. A
 * Handler carries message 1000 (whole-load timeout), 2000 (per-strategy channel timeout keyed by
 * the strategy object) and 3000 (auto-refresh tick), while host callbacks are posted to the main
 * thread.
 */
package com.velrilio.sdk.adcontrol;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.models.AdStatus;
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
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.FrequencyController;
import com.velrilio.sdk.strategy.LoadStatsReporter;
import com.velrilio.sdk.strategy.PreloadController;
import com.velrilio.sdk.strategy.StrategyConfig;
import com.velrilio.sdk.strategy.StrategyLoader;
import com.velrilio.sdk.strategy.WMSdkConfig;
import com.velrilio.sdk.utils.AdTokenUtils;
import com.velrilio.sdk.utils.AdapterPool;
import com.velrilio.sdk.utils.PointReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Keeps state across successive loads of the same placement; strategies, strategyMap, initErrors,
 * adStatus, strategyManager, strategyConfig, strategiesLoaded and loadFinished come from
 * BaseAdController and are shared by all load paths below.
 */
public class BannerAdController extends BaseAdController implements WMAdConnector {
    private final int refreshDelay = 3000;
    /**
     * Host-facing listener. destroy sets it to null, so runnables already posted to the main
     * thread skip their host callbacks.
     */
    private AdListener adListener;                      //上层实例的adListener
    /**
     * Asked on each refresh tick whether a reload may run now; told to start its visibility check
     * after the first successful non-refresh load.
     */
    private RefreshListener refreshListener;
    /**
     * Passed to every adapter's loadInnerAd and loadBidding call.
     */
    private Activity activity;

    /**
     * Channel timeout in milliseconds for a strategy whose getLoadTimeout() returns 0.
     */
    private long defaultTimeoutMs = 15000;
    private String placementId;
    /**
     * Captured from the loader's adapterPreloadAd callback and cleared at the start of each
     * internalLoadAd; preload results and errors are reported through it while strategies are
     * still being resolved.
     */
    private PreloadController.PreloadListener preloadListener;
    /**
     * Captured from adapterLoadBiddingPrice and cleared once the loader reports success or
     * failure, so later bidding results are no longer forwarded.
     */
    private StrategyLoader.BiddingListener biddingPriceListener;
    /**
     * Fresh UUID per internalLoadAd; stamped on the request and on every strategy that starts
     * loading, so reports can be grouped by load.
     */
    private String loadId = "";
    /**
     * Set when a refresh tick arrives while the host refuses refresh; consumed by
     * onVisibleChange(true), which calls refreshAd, and cleared there.
     */
    private boolean pendingRefresh = false;
    /**
     * Reset to false at the start of each load; while true, onStrategyFail returns without
     * resetting state or reporting the failure.
     */
    private boolean loadInterrupted = false;
    /**
     * Milliseconds between auto-refresh ticks, set in onStrategySuccess; any value of 0 or below
     * means auto-refresh is off and refreshAd does nothing.
     */
    private long refreshInterval = -1;

    private String logTag = "----WMBannerAdController";

    /**
     * Copies the request, creates empty containers and builds the handler. If building the handler
     * throws, the exception is swallowed and handler stays null, so the paths that check for null
     * schedule no timeouts or refresh ticks.
     */
    public BannerAdController(Activity activity, WindMillAdRequest request, AdListener adListener, RefreshListener refreshListener) {
        this.activity = activity;
        this.adListener = adListener;
        this.refreshListener = refreshListener;
        this.lastRequest = request;
        this.placementId = request.getPlacementId();
        strategies = new ArrayList<>();
        strategyMap = new HashMap<>();
        initErrors = new HashMap<>();

        try {
            // Runs on the looper supplied by the SDK singleton, so handleMessage may not be on the
            // main thread; host callbacks are posted to the main thread separately.
            handler = new Handler(WindMillAd.sharedAds().getTobidHandlerLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Whole-load timeout. It acts only while still loading, first trying to
                        // deliver the best strategy that is already usable and otherwise failing
                        // the whole load.
                        case 1000:
                            if (adStatus == AdStatus.AdStatusLoading) {
                                WMLogUtil.e("------------loadAd-----总超时------------" + loadId);
                                //总超时：从当前策略中选出可用的一个返回，否则回调onError()
                                processStrategies(strategyManager);
                                AdStrategy strategy = selectReadyStrategy();
                                if (strategy != null) {
                                    // Marks the chosen strategy as picked by the timeout before it
                                    // is delivered.
                                    strategy.setTimeoutFlag(1);
                                    // Bidding type 1: with ready status 1 the adapter is started
                                    // now, and the handler returns only if initAndLoadAdapter
                                    // reports an already-loaded adapter; with ready status 0 a
                                    // successful preload result is delivered.
                                    if (strategy.getBiddingType() == 1) {
                                        if (strategy.getReadyStatus() == 1) {
                                            if (initAndLoadAdapter(strategy)) {
                                                return;
                                            }
                                        } else if (strategy.getReadyStatus() == 0) {
                                            if (strategy.isPreloadSuccess()) {
                                                adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                                return;
                                            }
                                        }
                                    } else {
                                        // Other strategies: a successful preload is delivered, or
                                        // else a non-preload adapter that already loaded goes
                                        // straight to onAdLoaded.
                                        if (strategy.isPreload()) {
                                            if (strategy.isPreloadSuccess()) {
                                                // Clearing the pending flag is needed because
                                                // adapterDidLoadAdSuccessAd returns early for a
                                                // preload strategy whose pending flag is set.
                                                strategy.setPreloadPending(false);
                                                adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
                                                return;
                                            }
                                        } else {
                                            WMAdBaseAdapter adapter = getAdapter(strategy);
                                            if (adapter != null) {
                                                if (adapter.isLoadSuccess()) {
                                                    onAdLoaded(adapter, strategy);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }

                                // Nothing could be salvaged: loading is marked finished, losses
                                // are sent for this load's strategies, state is reset, and a
                                // timeout error reaches the host.
                                if (strategyManager != null) {
                                    strategyManager.markLoadFinished();
                                }

                                //补发竞胜失败
                                notifyHbLoss(lastRequest, strategies, loadId);
                                resetLoadState();
                                notifyLoadFailure(WindMillError.ERROR_LOAD_AD_TIME_OUT, null);
                            }
                            break;
                        // Per-strategy channel timeout; msg.obj is the strategy, and it is treated
                        // as a failure with a null adapter.
                        case 2000:
                            try {
                                Object object = msg.obj;
                                if (object instanceof AdStrategy) {
                                    AdStrategy strategy = (AdStrategy) object;
                                    WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                    adapterDidFailToLoadAd(null, strategy, adapterError);
                                }
                            } catch (Throwable e) {
                                WMLogUtil.e("loadAd strategy name" + e.getMessage());
                            }
                            break;
                        // Auto-refresh tick, scheduled by refreshAd, onAdLoaded or
                        // onStrategySuccess.
                        case 3000:
                            WMLogUtil.d("------------mRefreshTask------------" + System.currentTimeMillis());
                            //如果可以刷新则直接刷新，否则等待可见时再刷新
                            if (refreshListener != null && refreshListener.isCanRefresh()) {
                                //重新刷新
                                refreshAd();
                            } else {
                                // No new tick is queued here; the chain resumes only when
                                // refreshAd runs again after the view becomes visible.
                                pendingRefresh = true;
                            }
                            break;
                    }
                }
            };
        } catch (Exception e) {
        }

    }

    /**
     * The view tag is the strategy that onAdLoaded attached. A pending refresh starts on becoming
     * visible, and a show or hide event is reported either way.
     */
    public void onVisibleChange(boolean visible, final View view) {
        WMLogUtil.d(visible + "-------------visibleChange------------" + view.hashCode() + ":" + view.getTag());

        if (visible) {
            if (pendingRefresh) {
                refreshAd();//开始刷新
            }
        }
        AdStrategy strategy = null;
        try {
            // A tag that is not a strategy throws ClassCastException here; strategy then stays
            // null and the event is still reported, without load id or eCPM.
            strategy = (AdStrategy) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AdStrategy finalStrategy = strategy;
        PointReporter.report(visible ? "ad_show" : "ad_hide", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    // The view's hash code serves as the offer id, so show and hide events of the
                    // same view can be matched.
                    pointEntityWind.setOffer_id(String.valueOf(view.hashCode()));

                    if (finalStrategy != null) {
                        pointEntityWind.setLoad_id(finalStrategy.getLoadId());
                        pointEntityWind.setEcpm(String.valueOf(finalStrategy.getEcpm()));
                    }
                    if (strategyConfig != null) {
                        pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                }
            }
        });
    }

    /**
     * True only while auto-refresh is enabled (interval above 0).
     */
    @Override
    public boolean hasPendingCallback() {
        return refreshInterval > 0;
    }

    /**
     * Callbacks to the host; this controller invokes them from runnables posted to the main
     * thread.
     */
    public interface AdListener {
        void onAdLoadSuccess(View view, String placementId);
        void onAdLoadError(WindMillError error, String placementId);
        void onAdAutoRefreshFail(WindMillError error, String placementId);
        void onAdAutoRefreshed(AdInfo entityAdInfo, View view);
        void onAdShown(AdInfo entityAdInfo);
        void onAdClicked(AdInfo entityAdInfo);
        void onAdClosed(AdInfo entityAdInfo);
    }

    /**
     * Lets the host gate refreshes on its own visibility state.
     */
    public interface RefreshListener {
        boolean isCanRefresh();

        void checkVisibleStart();
    }

    /**
     * Reloads the last request flagged as a refresh, so its outcome goes to onAdAutoRefreshed or
     * onAdAutoRefreshFail, then queues the next tick. For example, with an interval of 30000 the
     * next tick comes 30 s later whatever the reload's result.
     */
    public void refreshAd() {
        //重置请求参数
        if (refreshInterval <= 0) return;

        if (lastRequest != null) {
            lastRequest.setRefreshRequest(true);
            loadAd(lastRequest);
        }

        // Cleared even when there is no last request, so a stale pending flag cannot trigger
        // another refresh.
        pendingRefresh = false;
        if (handler != null) {
            // Removing first keeps at most one queued tick.
            handler.removeMessages(3000);
            handler.sendEmptyMessageDelayed(3000, refreshInterval);
        }
    }


    //从开发者入口进入，做过滤，开启超时定时器，设置状态，清空容器
    public void loadAd(WindMillAdRequest request) {
        // readyCallbackSent and loadFinished are reset before any error is dispatched, so a
        // rejected request can still report onAdLoadError once.
        WMLogUtil.i(logTag + "------loadAd");
        readyCallbackSent = false;
        FilterResult filterResult = checkLoadFilters(request.isRefreshRequest(), request);
        loadFinished = false;
        // Reset for every load attempt before the filter result is acted on.
        request.isLoadToOut = false;
        switch (filterResult) {
            case WindFilterKeepGoing:
                WMLogUtil.i(logTag + "------WindFilterKeepGoing");
                beginLoad(request);
                break;
            // An empty app id means the SDK was never initialized; otherwise initialization is
            // treated as having failed.
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                    dispatchLoadError(WindMillError.ERROR_NOT_INIT);
                } else {
                    dispatchLoadError(WindMillError.ERROR_INIT_EXCEPTION);
                }
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                dispatchLoadError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                dispatchLoadError(WindMillError.ERROR_GDPR_DENIED);
                break;
            // Already-loading and too-soon rejections; dispatchLoadError re-arms loadFinished
            // after these two, so a later real result is still reported.
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                dispatchLoadError(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                dispatchLoadError(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
        }


    }

    /**
     * Sets the Loading status before the timeout is armed, because handler message 1000 only acts
     * while loading.
     */
    public void beginLoad(WindMillAdRequest request) {
        this.lastRequest = request;
        this.placementId = request.getPlacementId();
        adStatus = AdStatus.AdStatusLoading;
        // Stores the request's user id in the shared client metadata for later reporting.
        ClientMetadata.setUserId(request.getUserId());

        long timeLoadAD = WMSdkConfig.sharedInstance().loadAdTimeout(request.getPlacementId());
        if (timeLoadAD > 0) {
            if (handler != null) {
                // A non-positive configured timeout arms no whole-load timer, and the load then
                // ends only through adapter results or strategy failure.
                handler.sendMessageDelayed(Message.obtain(handler, 1000), timeLoadAD);
            }
        }

        // Clearing initErrors matters because the all-failed check compares its size with
        // strategies.size().
        initErrors.clear();
        strategies.clear();
        strategyMap.clear();

        internalLoadAd(request);

    }

    /**
     * Used on timeout, strategy-load failure and all-failed; drops the ready map and resets every
     * strategy of the current list.
     */
    protected void resetLoadState() {
        adStatus = AdStatus.AdStatusNone;
        strategyMap.clear();
        if (strategies != null) {
            for (AdStrategy strategy : strategies) {
                strategy.reset();
            }
        }
    }

    /**
     * True only in Ready status when some strategy recorded in strategyMap is unexpired and its
     * adapter reports ready; the first match sets readyCallbackSent. Any throwable yields false.
     */
    public boolean hasReadyAd() {
        try {
            if(adStatus != AdStatus.AdStatusReady){
                return false;
            }
            boolean isReady = false;
            for (AdStrategy adStrategy : strategies) {
                // Only strategies that reached the success path are in strategyMap; containsValue
                // compares values by equality.
                if (strategyMap.containsValue(adStrategy)) {
                    if (!adStrategy.isExpired()) {
                        WMAdBaseAdapter wmAdBaseAdapter = getAdapter(adStrategy);
                        if (wmAdBaseAdapter != null && wmAdBaseAdapter.isReady(adStrategy)) {
                            WMLogUtil.i(WMLogUtil.TAG, "isReady true " + adStrategy.getName() + " load Id " + loadId);
                            isReady = true;
                            readyCallbackSent = true;
                            break;
                        }
                    }
                }
            }
            return isReady;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Builds one AdInfo per loaded strategy, filled from the last request; returns null, not an
     * empty list, when the map is empty or null or an exception occurs.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (strategyMap != null && strategyMap.size() > 0) {
                List<AdInfo> adInfos = new ArrayList<>();
                Iterator<Map.Entry<String, AdStrategy>> it = strategyMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, AdStrategy> pairs = it.next();
                    AdStrategy strategy = pairs.getValue();
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(lastRequest);
                    adInfos.add(adInfo);
                }
                return adInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Executor entry point. Action 1 runs a preload price load, 2 a bidding price load and 3 a
     * plain init-and-load, matching the codes passed to dispatchToExecutor; other values do
     * nothing.
     */
    @Override
    protected void runLoadTask(int action, AdStrategy strategy) {
        switch (action) {
            case 1:
                loadBiddingPrice(strategy, false);
                break;
            case 2:
                loadBiddingPrice(strategy, true);
                break;
            case 3:
                initAndLoadAdapter(strategy);
                break;
        }
    }


    /**
     * Adapter-reported errors take the same path as load failures, using the adapter registered
     * for the strategy.
     */
    @Override
    public void onAdapterError(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG,"------------notifyPreloadTimeOut------------"+strategy.getName());
        adapterDidFailToLoadAd(getAdapter(strategy),strategy,error);
    }

    /**
     * Execution scene is "0" once strategies have resolved and "1" before; the strategy's own load
     * id is preferred, falling back to the current loadId.
     */
    private void reportError(AdStrategy strategy, String errorName, int errorCode, String externalErrorCode, String errorMsg) {
        PointReporter.report("error", errorName, lastRequest, strategy, strategyManager, errorCode, externalErrorCode, errorMsg, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setExecution_scene(strategiesLoaded ? "0" : "1");
                    if (strategy != null && !TextUtils.isEmpty(strategy.getLoadId())) {
                        pointEntityWind.setLoad_id(strategy.getLoadId());
                    } else {
                        pointEntityWind.setLoad_id(loadId);
                    }
                }
            }
        });
    }

    //生成新的loadId并通过策略管理器加载策略
    private void internalLoadAd(final WindMillAdRequest request) {
        // Each call issues a new load id, so callbacks from an earlier load can be told apart by
        // the id on their strategy.
        loadId = UUID.randomUUID().toString();
        lastRequest = request;
        lastRequest.setLoadId(loadId);
        // Until the loader reports success or failure, adapter results go only to the preload or
        // bidding listeners, not to the host.
        strategiesLoaded = false;
        preloadListener = null;
        loadInterrupted = false;
        WMLogUtil.i("internalLoadAd loadStrategies loadId " + loadId);
        // The loader is created once per controller and reused; start is called on every load with
        // the current request and handler.
        if (strategyManager == null) {
            strategyManager = new StrategyLoader(this, new StrategyLoader.LoadCallback() {
                @Override
                public void adapterPreloadAd(AdStrategy strategy, PreloadController.PreloadListener listener) {
                    preloadListener = listener;
                    WMLogUtil.i(logTag + "---adapterPreloadAd: " + shouldLoadAsync(strategy) + " " + strategy.getName());
                    if (shouldLoadAsync(strategy)) {
                        dispatchToExecutor(1, strategy);
                    } else {
                        loadBiddingPrice(strategy, false);
                    }
                }

                @Override
                public void adapterLoadBiddingPrice(AdStrategy strategy, StrategyLoader.BiddingListener listener) {
                    WMLogUtil.i(logTag + "----adapterLoadBiddingPrice--");
                    biddingPriceListener = listener;
                    if (shouldLoadAsync(strategy)) {
                        dispatchToExecutor(2, strategy);
                    } else {
                        loadBiddingPrice(strategy, true);
                    }
                }

                @Override
                public Map<String, String> adapterLoadBiddingParameter(AdStrategy strategy) {
                    WMLogUtil.i(logTag + "----adapterLoadBiddingParameter--");
                    return adapterLoadBidToken(strategy);
                }

                @Override
                public void adapterLoadPassFilter(AdStrategy strategy) {
                    WMLogUtil.i(logTag + "----adapterLoadPassFilter--" + strategy.getName() + strategy.isPreload());
                    if (strategy.isPreload()) {
                        checkLoadStatus(strategy);
                    } else if (shouldLoadAsync(strategy)) {
                        dispatchToExecutor(3, strategy);
                    } else {
                        initAndLoadAdapter(strategy);
                    }
                }

                @Override
                public void adapterLoadPassFilterBackup(AdStrategy strategy) {
                    WMLogUtil.i(logTag + "-----adapterLoadPassFilterBackup--" + strategy.getName());
                    if (!strategy.isBiddingPreload() && !strategy.isPreload()) {
                        if (shouldLoadAsync(strategy)) {
                            dispatchToExecutor(3, strategy);
                        } else {
                            initAndLoadAdapter(strategy);
                        }
                    } else {
                        checkLoadStatus(strategy);
                    }
                }

                @Override
                public void adapterLoadNoPassFilter(AdStrategy strategy, WindMillError windMillError) {
                    WMLogUtil.i(logTag + "----adapterLoadNoPassFilter--");
                    adapterDidFailToLoadAd(null, strategy, new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage()));
                }

                @Override
                public void onStrategySuccess(List<AdStrategy> adStrategyList, StrategyConfig config) {
                    WMLogUtil.i(logTag + "----onStrategySuccess--");
                    strategiesLoaded = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    // From here strategies is the loader's list, which the stale-strategy checks
                    // and the all-failed count use.
                    strategies = adStrategyList;
                    strategyConfig = config;
                    if (strategyConfig.refreshInterval < 0) {
                        refreshInterval = -1L;
                        handler.removeMessages(3000);
                    } else if (strategyConfig.refreshUnit == 0 && strategyConfig.refreshInterval > 5 || strategyConfig.refreshUnit == 1 && strategyConfig.refreshInterval > 5000) {
                        long interval = strategyConfig.refreshUnit == 0 ? strategyConfig.refreshInterval * 1000 : strategyConfig.refreshInterval;
                        // Reschedules only when an interval was already set and it changed; the
                        // first tick of a fresh controller is armed by onAdLoaded instead.
                        if (refreshInterval != -1L && refreshInterval != interval) {
                            handler.removeMessages(3000);
                            handler.sendEmptyMessageDelayed(3000, interval);
                        }
                        refreshInterval = interval;
                    } else {
                        refreshInterval = 5000L;
                    }
                }

                @Override
                public void onStrategyFail(WindMillError error, String placementId, List<AdStrategy> failList) {
                    strategiesLoaded = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    if (loadInterrupted) {
                        return;
                    }
                    resetLoadState();
                    splitFailedStrategies(failList, request);
                    notifyLoadFailure(error, null);
                }
            });
        }
        strategyManager.start(lastRequest, this, handler);
    }

    //根据预加载结果回调成功、失败，或仍在加载中
    private void checkLoadStatus(AdStrategy strategy) {
        // Three states: success delivers, failure is reported with the stored error or a generic
        // adapter-load error, and a load still running does nothing here because its adapter
        // callback comes later.
        if (strategy.isPreloadSuccess()) {
            adapterDidLoadAdSuccessAd(getAdapter(strategy), strategy);
        } else if (strategy.isPreloadFail()) {
            WMAdapterError preloadError = strategy.getPreloadAdapterError();
            WMAdapterError adapterError = preloadError == null
                    ? new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null") : preloadError;
            adapterDidFailToLoadAd(getAdapter(strategy), strategy, adapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getName());
        }
    }

    /**
     * Built in the constructor on the SDK looper; null if that construction threw.
     */
    private Handler handler;
    /**
     * Shared by all instances of this class; held weakly and rebuilt when cleared or shut down.
     */
    private static WeakReference<ExecutorService> executorRef;

    /**
     * Submission failures are swallowed, so the strategy then gets no result from this path.
     */
    private void dispatchToExecutor(int type, AdStrategy strategy) {
        try {
            if (executorRef == null || executorRef.get() == null || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<>(createExecutorService("tobid_banner"));
            }
            submitLoadTask(executorRef.get(), type, strategy, lastRequest);
        } catch (Exception e) {
        }
    }

    //需先初始化的渠道放到线程池里加载
    private boolean shouldLoadAsync(AdStrategy strategy) {
        // Channels that must be initialized first are loaded on the executor.
        return needsInit(strategy);
    }

    //加载后把适配器留在池中，并补发竞败通知
    private void bindAdapter(AdStrategy strategy, WMAdBaseAdapter adapter) {
        // Pools the adapter so getAdapter can find it, then sends a loss notice for the strategy
        // if needed.
        AdapterPool.getInstance().add(adapter);
        notifyLossIfNeeded(strategy, adapter);
    }

    /**
     * isBidding false is the preload path and true the bidding path; errors go to the matching
     * loader listener through notifyLoadError, not to the host. A missing adapter class or adapter
     * yields a not-found error, and any throwable yields a request error.
     */
    public void loadBiddingPrice(final AdStrategy strategy, final boolean isBidding) {
        try {
            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + strategy.getName() + ":" + isBidding);
            String advName = AdTokenUtils.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(advName)) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyLoadError(isBidding, strategy, adapterError);
                return;
            }

            final WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, strategy, advName, this);
            if (adapter != null) {
                reportLoadEvent(strategy);
                lastRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                strategy.setLoadStarted(true);
                // loadAdWithTimeout checks this id so it does not send a second bidding or load
                // start notice for the same strategy.
                failedAdapterSet.add(strategy.getUniqueId());

                WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
                AdInfo adInfo;
                if (statusListener != null) {
                    adInfo = new AdInfo(strategy);
                    adInfo.fillData(lastRequest);
                    if (isBidding) {
                        statusListener.onAdSourceBiddingStart(adInfo);
                    }
                    statusListener.onAdSourceLoadStart(adInfo);
                }

                // Some channels must load on the main thread. The pooling and loss notice run
                // after the load call in the same runnable, so they follow the load start either
                // way.
                if (needsUiThreadLoad(strategy)) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadInnerAd(activity, null, lastRequest, strategy, isBidding);
                            bindAdapter(strategy, adapter);
                        }
                    });
                } else {
                    adapter.loadInnerAd(activity, null, lastRequest, strategy, isBidding);
                    bindAdapter(strategy, adapter);
                }


            } else {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyLoadError(isBidding, strategy, adapterError);
            }
        } catch (Throwable e) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage());
            notifyLoadError(isBidding, strategy, adapterError);
        }
    }

    /**
     * Reports a load event for the current load id. The minor and unpersonalized flags are "1"
     * when the privacy config says not adult or not personalized.
     */
    private void reportLoadEvent(final AdStrategy strategy) {
        PointReporter.report("load", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    final PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setIs_out_sdk("1");
                    pointEntityWind.setExecution_scene(strategiesLoaded ? "0" : "1");
                    if (strategyConfig != null) {
                        pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    Map<String, String> options = new HashMap<String, String>();
                    options.put("is_minor", PrivacyConfig.getInstance().isAdult() ? "0" : "1");
                    options.put("is_unpersonalized", PrivacyConfig.getInstance().isPersonalized() ? "0" : "1");
                    options.put("active_id", ActiveIdProvider.getInstance().getActiveId());//活跃用户id上报
                    pointEntityWind.setOptions(options);
                }
            }
        });
    }

    /**
     * Returns true only when a bidding strategy's adapter has already loaded and its success is
     * reused; every other path returns false, including loads that were started. The timeout
     * handler relies on this.
     */
    public boolean initAndLoadAdapter(final AdStrategy strategy) {
        try {
            WMLogUtil.i("------------adapterInitAndLoad------------" + strategy.getName());
            String advName = AdTokenUtils.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(advName)) {
                adapterDidFailToLoadAd(null,strategy,new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(),WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }

            WMAdBaseAdapter adapter =  initializeChannelAdapter(lastRequest,strategy,advName,this);
            if(adapter != null){
                // A failed adapter version check fails the strategy before any load event is
                // reported.
                WMAdapterError adapterError = checkAdapterVersion(adapter, strategy);
                if (adapterError != null) {
                    adapterDidFailToLoadAd(adapter,strategy,adapterError);
                    return false;
                }
                lastRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                reportLoadEvent(strategy);
                // The server-side win report is sent before loading starts.
                reportS2sWin(lastRequest, strategy, loadId);
                if (strategy.isBidding()) {
                    if (adapter.isLoadSuccess()) {
                        WMLogUtil.i("Load复用已经Load成功的的adapter:" + strategy.getName() + ":" + strategy.getChannelPlacementId());
                        adapterDidLoadAdSuccessAd(adapter, strategy);
                        return true;
                    } else {
                        // When prepareBidStrategy returns true, no load is started here.
                        if (!prepareBidStrategy(strategy)) {
                            loadAdWithTimeout(strategy, adapter);
                        }
                    }
                } else {
                    loadAdWithTimeout(strategy, adapter);
                }
            }else {
                adapterDidFailToLoadAd(null,strategy,new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(),WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        }catch (Throwable e) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(),e.getMessage());
            adapterDidFailToLoadAd(null,strategy,adapterError);
        }
        return false;
    }

    /**
     * 启动渠道加载超时计时，并在主线程加载广告
     *
     * @param strategy
     * @param adapter
     */
    private void loadAdWithTimeout(final AdStrategy strategy, final WMAdBaseAdapter adapter) {
        // The removal uses the strategy as the message token, which keeps a single channel timeout
        // per strategy. The timeout comes from the strategy or defaultTimeoutMs; for example,
        // getLoadTimeout() of 0 gives 15000 ms.
        handler.removeMessages(2000, strategy);
        Message loadMessage = Message.obtain(handler, 2000, strategy);
        if (strategy.getLoadTimeout() != 0) {
            handler.sendMessageDelayed(loadMessage, strategy.getLoadTimeout());
        } else {
            handler.sendMessageDelayed(loadMessage, defaultTimeoutMs);
        }
        strategy.setLoadStarted(true);
        WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
        if (statusListener != null) {
            AdInfo adInfo = new AdInfo(strategy);
            adInfo.fillData(lastRequest);
            if (strategy.isBidding()) {
                // Bidding start notices are skipped when loadBiddingPrice already sent them for
                // this strategy.
                if (!failedAdapterSet.contains(strategy.getUniqueId())) {
                    statusListener.onAdSourceBiddingStart(adInfo);
                    statusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                statusListener.onAdSourceLoadStart(adInfo);
            }
        }
        AdapterPool.getInstance().add(adapter);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Loads as a non-bidding request on the main thread even for bidding strategies.
                adapter.loadInnerAd(activity, null, lastRequest, strategy, false);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It returns null when the adapter class name is
     * empty, the adapter is null, a throwable occurs, or the adapter itself returns null; only the
     * last case sends a bidding-failed notice.
     */
    public Map<String, String> adapterLoadBidToken(final AdStrategy strategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + strategy.getName());
            String advName = AdTokenUtils.getAdapterClassName(strategy);
            if (TextUtils.isEmpty(advName)) {
                return null;
            }

            WMAdBaseAdapter adapter = initializeChannelAdapter(lastRequest, strategy, advName, this);
            if (adapter != null) {
                lastRequest.setLoadId(loadId);
                strategy.setLoadStarted(true);
                strategy.setLoadId(loadId);
                WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
                AdInfo adInfo = new AdInfo(strategy);
                adInfo.fillData(lastRequest);

                if (statusListener != null) {
                    statusListener.onAdSourceBiddingStart(adInfo);
                }
                Map<String, String> params = adapter.loadBidding(activity, lastRequest, strategy);
                if (null == params) {
                    if (statusListener != null) {
                        statusListener.onAdSourceBiddingFailed(adInfo, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                    }
                }
                return params;
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dropped silently when the matching listener is null, for example after the loader has
     * resolved and cleared biddingPriceListener.
     */
    private void notifyLoadError(boolean isLoadAdPrice, final AdStrategy strategy, WMAdapterError adapterError) {
        if (isLoadAdPrice) {
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingFailed(strategy, adapterError);
            }
        } else {
            if (preloadListener != null) {
                preloadListener.onPreloadFail(strategy, adapterError, "ready");
            }
        }
    }

    /**
     * Reports the callback error together with the loader's waterfall, if any, then notifies the
     * host; exceptions in either step are only printed.
     */
    private void notifyLoadFailure(final WindMillError windMillError, AdStrategy strategy) {
        try {
            reportCallbackError(strategy, strategyManager != null ? strategyManager.getWaterfall() : null, loadId, lastRequest, windMillError);
            dispatchLoadError(windMillError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no handler. Refresh requests report each failure; normal loads
     * report onAdLoadError only once per load through loadFinished.
     */
    private void dispatchLoadError(final WindMillError windMillError) {
        if (handler != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        if (lastRequest != null && lastRequest.isRefreshRequest()) {
                            adListener.onAdAutoRefreshFail(windMillError,placementId);
                        }else {
                            if (!loadFinished) {//all fail but trigger only once
                                loadFinished = true;
                                adListener.onAdLoadError(windMillError,placementId);
                            }

                            //特殊处理 loading和interval错误，重置状态
                            if (windMillError != null && (windMillError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode() || windMillError.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
                                // Loading and interval rejections do not end a load, so the flag
                                // is re-armed; any other error ends it and cancels the whole-load
                                // timeout.
                                loadFinished = false;
                            } else {
                                //all fail
                                handler.removeMessages(1000);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the source-success status once per strategy when it requires status notices, then a
     * ready report and a load statistic with code 0.
     */
    @Override
    public void adapterDidLoadAdReady(final WMAdBaseAdapter baseAdapter, final AdStrategy strategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + strategy.getName() + "] ");
            WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
            if (statusListener != null && strategy.needNotifyStatus()) {
                if (!strategy.isStatusNotified()) {
                    strategy.setStatusNotified(true);
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(lastRequest);
                    statusListener.onAdSourceLoadSuccess(adInfo);
                }
            }

            PointReporter.report("ready", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
                @Override
                public void onAddExtra(Object object) {
                    if (object instanceof PointEntityWind) {
                        PointEntityWind pointEntityWind = (PointEntityWind) object;
                        pointEntityWind.setLoad_id(strategy.getLoadId());
                        pointEntityWind.setExecution_scene(strategiesLoaded ? "0" : "1");
                        if (strategyConfig != null) {
                            pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                            pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                        }
                        fillPlatformRequestId(baseAdapter, pointEntityWind);
                    }
                }
            });

            LoadStatsReporter.getInstance().report(0, lastRequest.getPlacementId(), strategy, getRequestId(baseAdapter));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success path. Before strategies resolve, only the preload listener hears of it. Stale
     * strategies are ignored, and the channel timeout is cancelled. A pending flag swallows the
     * success once, and the timeout handler clears that flag when it needs delivery. The strategy
     * is then recorded in strategyMap and delivered if isWhenSuccessReady allows.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        WMLogUtil.i("adapterDidLoadAdSuccessAd() called with: strategy = [" + strategy.getName() + "] " + strategiesLoaded);
        if (!strategiesLoaded) {//仅处理内部逻辑，不处理回调
            if (preloadListener != null) {
                preloadListener.onPreloadSuccess(strategy, adapter);
            }
            return;
        }

        // A strategy not in the current list belongs to an earlier load and is ignored.
        if (strategies != null && !strategies.contains(strategy)) {
            //no in the strategies
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }

        // Removes the channel timeout queued with this strategy as token.
        handler.removeMessages(2000, strategy);
        strategy.setLoadSuccess(true);
        if (strategy.isBiddingPreload()) {
            if (strategy.isBiddingPending()) {
                strategy.setBiddingPending(false);
                return;
            }
        } else if (strategy.isPreload()) {
            if (preloadListener != null) {
                preloadListener.onPreloadFinish(strategy);
            }

            if (strategy.isPreloadPending()) {
                strategy.setPreloadPending(false);
                return;
            }
        }

        //准备回调数据
        if (adapter != null) {
            strategy.setReadyTime(adapter.getAdapterReadyTime());
        }

        // The channel object falls back to the adapter's own, and recording in strategyMap makes
        // the strategy visible to hasReadyAd and getAdInfoList.
        if (strategyMap != null) {
            if (strategy.getChannelObject() == null && adapter != null) {
                strategy.setChannelObject(adapter.getChannelObject());
            }
            strategyMap.put(strategy.getUniqueId(), strategy);
        }

        // When isWhenSuccessReady returns false, delivery waits; findWhenFailReadyStrategy may
        // pick this strategy up when another one fails.
        if (!isWhenSuccessReady(strategyManager, strategy)) return;

        onAdLoaded(adapter, strategy);
    }

    /**
     * Stores the price as both price and bidding price, then forwards it to the bidding listener
     * if one is still registered.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price) {
        if (strategy != null) {
            WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + strategy.getName() + "], price = [" + price + "]");
            strategy.setPrice(price);
            strategy.setBiddingPrice(price);
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingPrice(strategy, price);
            }
        }
    }

    /**
     * Before strategies resolve, the failure goes only to the bidding or preload listener plus a
     * status notice. After that, it also gets an error report, stale and pending checks, a
     * fallback search and the all-failed check.
     */
    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
        if (!strategiesLoaded) {//仅处理内部逻辑，不处理回调
            if(strategy.isBidding()){
                if (biddingPriceListener != null) {
                    biddingPriceListener.onBiddingFailed(strategy, error);
                }
            }else if(strategy.isPreload()){
                if (preloadListener != null) {
                    preloadListener.onPreloadFail(strategy, error, "ready");
                }
            }

            //statics below
            WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
            if (statusListener != null && strategy.needNotifyStatus()) {
                if (!strategy.isStatusNotified()) {
                    // Channel-timeout errors leave the strategy unnotified, so a later real result
                    // can still send its status notice.
                    if (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                        strategy.setStatusNotified(true);
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(lastRequest);
                        statusListener.onAdSourceLoadFailed(adInfo, error);
                    }
                }
            }
            return;
        }else {
            //statics below
            WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
            if (statusListener != null && strategy.needNotifyStatus()) {
                if (!strategy.isStatusNotified()) {
                    if (error.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                        strategy.setStatusNotified(true);
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(lastRequest);
                        statusListener.onAdSourceLoadFailed(adInfo, error);
                    }
                }
            }

            // A strategy whose preload already failed is not reported again here.
            if (!strategy.isPreloadFail()) {
                reportError(strategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
            }
        }

        if (strategies != null && !strategies.contains(strategy)) {
            //no in the strategies
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }

        handler.removeMessages(2000, strategy);
        // The key is name plus channel placement id, so repeated failures of one strategy keep a
        // single entry.
        initErrors.put(strategy.getName() + "-" + strategy.getChannelPlacementId(), error);
        strategy.setLoadFail(true, error);

        if (strategy.isBiddingPreload()) {
            if (strategy.isBiddingPending()) {
                strategy.setBiddingPending(false);
                return;
            }

        } else if (strategy.isPreload()) {
            if (preloadListener != null) {
                preloadListener.onPreloadFinish(strategy);
            }

            if (strategy.isPreloadPending()) {
                strategy.setPreloadPending(false);
                return;
            }
        }

        // A failure may unblock a lower-priority strategy that already loaded, which is then
        // delivered instead.
        AdStrategy readyStrategy = findWhenFailReadyStrategy(strategyManager, strategy);
        if (readyStrategy != null) {
            adapterDidLoadAdSuccessAd(getAdapter(readyStrategy), readyStrategy);
            return;
        } else {
            if (strategyManager != null) {
                strategyManager.markFailed(strategy);
            }
        }

        // Example: three strategies with three distinct failure keys while still loading produce a
        // no-fill error whose message holds the collected errors as JSON.
        if (initErrors.keySet().size() == strategies.size() && adStatus == AdStatus.AdStatusLoading) {
            //notify load fail if controller is loading
            resetLoadState();
            handler.removeMessages(2000);
            handler.removeMessages(1000);
            WindMillError noFillError = WindMillError.ERROR_AD_NO_FILL.copy();
            noFillError.setMessage(getErrorJson());
            notifyLoadFailure(noFillError, strategy);
        }
    }


    /**
     * Reports the click with currency data, plus the exchange rate when present, then fills adInfo
     * on the main thread before notifying the host.
     */
    @Override
    public void adapterDidAdClick(final WMAdBaseAdapter baseAdapter, final AdStrategy strategy) {
        PointReporter.report("click", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(strategy.getLoadId());
                    pointEntityWind.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    pointEntityWind.getOptions().put("active_id",ActiveIdProvider.getInstance().getActiveId());
                    fillPlatformRequestId(baseAdapter, pointEntityWind);
                }
            }
        });
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fillAdInfo(lastRequest, strategy);
                if (adListener != null) {
                    adListener.onAdClicked(adInfo);
                }
            }
        });
    }

    /**
     * Records an impression for frequency control, then sends tracking, a start report and a load
     * statistic with code 1, and finally onAdShown on the main thread.
     */
    @Override
    public void adapterDidStartPlayingAd(final WMAdBaseAdapter baseAdapter, final AdStrategy strategy) {
        FrequencyController.getInstance().record(new FreEntity(strategy.getChannelId(), lastRequest.getPlacementId(), strategy.getChannelPlacementId()));
        trackingEvent("start", strategy, lastRequest);

        PointReporter.report("start", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(strategy.getLoadId());
                    pointEntityWind.setEcpm(String.valueOf(strategy.getEcpm()));
                    pointEntityWind.setSub_category(String.valueOf(strategy.getSubCategory()));
                    pointEntityWind.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchange_rate = strategy.getExchangeRate();
                    if (exchange_rate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchange_rate));
                    }
                    if (strategyConfig != null) {
                        pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                        pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                    }
                    pointEntityWind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());//活跃用户id上报
                    fillPlatformRequestId(baseAdapter, pointEntityWind);
                }
            }
        });

        LoadStatsReporter.getInstance().report(1, lastRequest.getPlacementId(), strategy, getRequestId(baseAdapter));

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fillAdInfo(lastRequest, strategy);
                if (adListener != null) {
                    adListener.onAdShown(adInfo);
                }
            }
        });
    }

    //如果加载了多个广告，会多次回调该接口。这时候以第一次回调为主，忽略之后的回调
    public void onAdLoaded(WMAdBaseAdapter adapter, AdStrategy strategy) {
        // The first delivery in a load wins. The loss report and markLoadFinished run before the
        // status check, so they also run for later deliveries.
        reportS2sLoss(lastRequest, strategies, strategy, loadId);
        if (strategyManager != null) {
            strategyManager.markLoadFinished();
        }

        if (adStatus == AdStatus.AdStatusReady) {
            WMLogUtil.d("has send notify videoAd load success, don't do again");
            WMAdBaseAdapter adAdapter = getAdapter(strategy);
            // On a repeat delivery, the adapter the pool holds for this strategy is removed and
            // destroyed if it is not the adapter being delivered.
            if (adAdapter != null && adAdapter != adapter) {
                WMLogUtil.i("controller destroy ready adAdapter " + adAdapter.getClass().getSimpleName());
                AdapterPool.getInstance().remove(adAdapter);
                adAdapter.destroy();
            }
            return;
        } else if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.d("not do videoAd load ad");
            return;
        }
        // Ready is set and the whole-load timeout cancelled before the host is told, so a late
        // timeout cannot fail this load.
        adStatus = AdStatus.AdStatusReady;
        handler.removeMessages(1000);

        onAdapterReady(adapter, strategy, strategy.getLoadId(), lastRequest);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    resetAdInfo(lastRequest, strategy);
                    // The strategy tag is read back by onVisibleChange for show and hide reports.
                    View view = adapter.getBannerView();
                    if (view != null) {
                        //维护层级关系
                        view.setTag(strategy);
                        //更新容器参数
                        adapter.updateAdStrategy(strategy);

                        // Refresh results replace the view through onAdAutoRefreshed. A first load
                        // notifies success, starts the visibility check and arms the first refresh
                        // tick.
                        if (lastRequest != null  && lastRequest.isRefreshRequest()) {
                            adListener.onAdAutoRefreshed(adInfo,view);
                        }else {

                            adListener.onAdLoadSuccess(view,placementId);
                            if (refreshListener != null) {
                                refreshListener.checkVisibleStart();
                            }
                            if (handler != null && refreshInterval > 0) {
                                handler.removeMessages(3000);
                                handler.sendEmptyMessageDelayed(3000, refreshInterval);
                            }
                        }
                    } else {
                        // Without a view, an error is dispatched even though the status is already
                        // Ready.
                        WindMillError windMillError = WindMillError.ERROR_AD_REQUEST.copy();
                        windMillError.setMessage("adapterDidLoadAdSuccessAd but adapter getBannerView is null");
                        dispatchLoadError(windMillError);
                    }
                }
            }
        });

    }

    /**
     * Reports the close event, then fills adInfo and notifies the host on the main thread.
     */
    @Override
    public void adapterDidCloseAd(final WMAdBaseAdapter adapter, final AdStrategy strategy) {
        PointReporter.report("close", lastRequest, strategy, strategyManager, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(strategy.getLoadId());
                    pointEntityWind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());//活跃用户id上报
                    fillPlatformRequestId(adapter, pointEntityWind);
                }
            }
        });
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                fillAdInfo(lastRequest, strategy);
                if (adListener != null) {
                    adListener.onAdClosed(adInfo);
                }
            }
        });
    }


    /**
     * Download clicks need no handling for banners.
     */
    @Override
    public void adapterDidAdClickDownload(final WMAdBaseAdapter baseAdapter, AdStrategy strategy) {}



    /**
     * Reward, play-end and play-failure callbacks are accepted and ignored here.
     */
    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean isComplete) {
    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, final AdStrategy strategy) {
    }

    @Override
    public void adapterDidFailToPlayingAd(final WMAdBaseAdapter baseAdapter, AdStrategy strategy, final WMAdapterError adapterError) {
    }

    /**
     * Clears every queued message (timeouts and refresh ticks), then removes each strategy's
     * adapter from the pool and destroys it. It also releases the loader, detaches the host
     * listener and reports the destroy with isOut.
     */
    public void destroy(boolean isOut) {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (strategies != null) {
            for (AdStrategy adStrategy : strategies) {
                WMAdBaseAdapter adapter = getAdapter(adStrategy);
                if (adapter != null) {
                    WMLogUtil.i("controller destroy adAdapter " + adapter.getClass().getSimpleName());
                    AdapterPool.getInstance().remove(adapter);
                    adapter.destroy();
                }
            }
        }

        if (strategyManager != null) {
            strategyManager.release();
        }
        loadFinished = false;
        adListener = null;
        reportDestroy(isOut, loadId, lastRequest, null);

        clearAdapters();
    }

    /**
     * Skip events do not apply to banners.
     */
    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy) {}
}
