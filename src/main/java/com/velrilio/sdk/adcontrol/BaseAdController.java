/*
 * Runs the shared side of an ad placement controller. It gates each load request through
 * per-placement filter counters, builds and caches one channel adapter per strategy adapter key,
 * and merges header-bidding results into the waterfall. Once a strategy wins or the load fails, it
 * sends win and loss results to the bidding adapters and to their tracking URLs. Subclasses supply
 * the loading itself through runLoadTask, getAdInfoList and the other empty hooks. State is shared
 * through fields (the ordered strategies list, strategyConfig, strategyManager, adapterMap, the
 * success and failed lists) and through the lossNotified, winNotified and bidResultNotified flags
 * on each AdStrategy, which the notification methods check so a notice is not repeated. A load
 * passes checkLoadFilters before reportAggreStrategy reports and resets the counters; success then
 * runs onAdapterReady's notification chain, failure runs reportCallbackError.
 */
package com.velrilio.sdk.adcontrol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.sdk.common.track.AdTracker;
import com.czhj.sdk.common.track.BaseMacroCommon;
import com.czhj.sdk.common.track.TrackManager;
import com.czhj.volley.NetworkResponse;
import com.czhj.volley.VolleyError;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.AutoAdLoadListener;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.Waterfall;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.point.PointEntityWMTrack;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.LoadStatsReporter;
import com.velrilio.sdk.strategy.StrategyConfig;
import com.velrilio.sdk.strategy.StrategyLoader;
import com.velrilio.sdk.strategy.StrategyTracker;
import com.velrilio.sdk.strategy.WMSdkConfig;
import com.velrilio.sdk.utils.AdTokenUtils;
import com.velrilio.sdk.utils.EncodeUtil;
import com.velrilio.sdk.utils.MUtil;
import com.velrilio.sdk.utils.PointReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告控制入口抽象类
 */

public abstract class BaseAdController {
    /**
     * Created lazily by postToMainThread, and only when the SDK's shared handler is null.
     */
    private Handler mainHandler;
    /**
     * Held strongly, unlike the ad listener and the waterfall filter listener, which are held
     * through weak references.
     */
    private WMAdSourceStatusListener sourceStatusListener;
    /**
     * Weak reference so this controller does not keep the listener alive;
     * getWaterfallFilterListener returns null once it is collected.
     */
    private WeakReference<WaterfallFilterListener> filterListenerRef;
    private WeakReference<AdListener> adListenerRef;
    /**
     * checkLoadFilters rejects a new load while this is AdStatusLoading; the status is not changed
     * anywhere in this class.
     */
    public AdStatus adStatus = AdStatus.AdStatusNone;
    public boolean notifyFlag = false;
    /**
     * Adapter init errors keyed by a string; getErrorJson reads them and returns an empty string
     * when this map is null, because the resulting exception is caught there.
     */
    public Map<String, WMAdapterError> initErrors;
    /**
     * Keyed by AdStrategy.getAdapterKey(). initializeChannelAdapter fills it, getAdapter reads it,
     * and clearAdapters and clearInitFailAdapter remove entries. A plain HashMap with no locking.
     */
    private final Map<String, WMAdBaseAdapter> adapterMap = new HashMap<>();
    protected StrategyLoader strategyManager;
    /**
     * When true, processStrategies returns without merging again, and load errors are reported
     * with execution_scene "0" instead of "1".
     */
    public boolean strategiesLoaded = false;
    /**
     * Set by onAdapterReady before anything else there, even when bid-result notification is
     * disabled by the config.
     */
    public boolean callbackReady = false;
    public boolean loadFinished = false;
    public AdInfo adInfo; // 填充广告信息对象
    public AutoAdLoadListener autoLoadListener;
    protected AdStrategy currentStrategy;
    /**
     * Emptied by resetFilterState after each strategy request report.
     */
    protected HashSet<String> failedAdapterSet = new HashSet<>();
    protected WindMillAdRequest lastRequest;
    /**
     * Ordered waterfall for the current load. Positions matter: getWinBidInfo takes the entry
     * after the winner as the next price, and notifyBiddingResult reads positions 0 and 1.
     * notifyBidLoss removes entries from it.
     */
    public List<AdStrategy> strategies;
    public StrategyConfig strategyConfig;
    /**
     * Strategies whose ecpm is not a positive integer, filled by splitFailedStrategies. Each one
     * gets a single gdtNoadNotify, and notifyBidLoss then removes it from strategies and clears
     * this list.
     */
    public List<AdStrategy> failedStrategies = new ArrayList<>();

    /**
     * Static, so every controller instance shares one FilterStats per placement id and counters
     * for the same placement build up across instances. Plain HashMap with no locking.
     */
    private static HashMap<String, FilterStats> statsByPlacement = new HashMap<>();
    /**
     * Counts requests rejected for an empty placement id. These have no FilterStats of their own,
     * so the count is added to the next valid placement's loadCount, reported as pldempty_filters,
     * and reset by resetFilterState.
     */
    private int placementIdEmptyCount = 0;

    /**
     * FilterStats of the placement in the latest request, set by checkLoadFilters or
     * selectFilterStats; reportAggreStrategy reads it without a null check, so one of them must
     * run first.
     */
    public FilterStats filterStats;

    /**
     * Result of checkLoadFilters. Each value except WindFilterKeepGoing names the check that
     * rejected the request, and only WindFilterKeepGoing lets the load continue.
     */
    public enum FilterResult {
        WindFilterInit,
        WindFilterParameter,
        WindFilterAdCount,
        WindFilterGdpr,
        WindFilterKeepGoing,
        WindFilterLoadingBreak,
        WindFilterLoadInterval
    }

    public Map<String, AdStrategy> strategyMap;

    /**
     * Bidders with a positive ecpm from splitFailedStrategies plus the loader's cached strategies;
     * notifyBidLoss sends their losses, removes them from strategies and clears the list.
     */
    private List<AdStrategy> successStrategies = new ArrayList<>();

    /**
     * Set once onAdapterReady gets past the notifyBidResult gate. It turns on notifyLossIfNeeded
     * and makes notifyBiddingResult take strategies[0] instead of strategies[1] as the reference
     * strategy for a not-ready loser.
     */
    protected boolean readyCallbackSent = false;

    /**
     * Stored strongly; the listener stays reachable as long as this controller is.
     */
    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        sourceStatusListener = listener;
    }

    /**
     * Always wraps the argument, even null, in a new weak reference; updateWaterfallFilterListener
     * instead drops the reference for null. Either way the getter then returns null.
     */
    public void setWaterfallFilterListener(WaterfallFilterListener waterfallFilterListener) {
        filterListenerRef = new WeakReference<>(waterfallFilterListener);
    }

    public WMAdSourceStatusListener getAdSourceStatusListener() {
        return sourceStatusListener;
    }

    /**
     * Drops every cached adapter, so the next initializeChannelAdapter call for any strategy
     * builds and initializes a new instance.
     */
    public void clearAdapters(){
        if (adapterMap != null){
            adapterMap.clear();
        }
    }

    /**
     * For a header-bidding strategy (hbType 1), resets its cache when the loader config has
     * client-side header bidding enabled and the strategy has caching on. Returns false on every
     * path, so callers cannot use the result to tell whether a reset happened.
     */
    protected boolean prepareBidStrategy(AdStrategy orderStrategy) {
        if (orderStrategy.getHbType() == 1) {
            if (strategyManager != null && strategyManager.getConfig() != null
                    && strategyManager.getConfig().clientHbEnabled) {
                if (orderStrategy.isCacheEnabled()){
                    orderStrategy.resetCache();
                }
            }
        }
        return false;
    }

    /**
     * True only when the shared SDK reports the channel still needs init and the channel id is not
     * 27 and is at most 39 or exactly 999. Example: id 12 with init pending gives true, id 40
     * gives false, id 999 gives true, and id 27 gives false whatever the init state.
     */
    protected boolean needsInit(AdStrategy orderStrategy) {
        if (WindMillAd.sharedAds().isNeedInit(orderStrategy.getChannelId())) {
            if (27 != orderStrategy.getChannelId()) {
                if (!(orderStrategy.getChannelId() <= 39) && orderStrategy.getChannelId() != 999) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * No core threads, up to 40 threads, idle threads end after 60 seconds. SynchronousQueue has
     * no capacity, so each task goes to an idle thread or a new one; with 40 busy threads the
     * default abort policy makes submit throw RejectedExecutionException, which submitLoadTask
     * catches and logs. Every thread gets the same name.
     */
    protected ExecutorService createExecutorService(final String threadName) {
        WMLogUtil.i("-----getExecutorService " + threadName);
        return new ThreadPoolExecutor(0, 40,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, threadName);
            }
        });
    }
    /**
     * Splits strategies by ecpm truncated to int: above 0 goes to successStrategies, otherwise to
     * failedStrategies. Example: "12.5" becomes 12 and counts as a success, "0.8" becomes 0 and
     * counts as failed, an empty ecpm counts as failed. The catch is outside the loop, so a parse
     * failure stops the pass at that entry.
     */
    protected void splitFailedStrategies(List<AdStrategy> ecpmFailedStrategies, WindMillAdRequest windMillAdRequest) {
        if (ecpmFailedStrategies != null ) {
            try {
                for (int i = 0; i < ecpmFailedStrategies.size(); i++) {
                    AdStrategy ecpmFailedStrategy = ecpmFailedStrategies.get(i);
                    if (!TextUtils.isEmpty(ecpmFailedStrategy.getEcpm())
                            && (int) Double.parseDouble(ecpmFailedStrategy.getEcpm()) > 0) {
                        successStrategies.add(ecpmFailedStrategy);
                    } else {
                        failedStrategies.add(ecpmFailedStrategy);
                    }

                }

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs runLoadTask for one strategy on the given executor. The returned Future is discarded,
     * so callers learn nothing of the outcome; a null executor does nothing.
     */
    protected void submitLoadTask(ExecutorService newWorkExecutor, final int loadType, final AdStrategy currentStrategy, final WindMillAdRequest windMillAdRequest) {
        if (newWorkExecutor != null) {
            try {
                newWorkExecutor.submit(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return doCall();
                    }

                    public String doCall() {
                        try {
                            // Skips the load when there is no request or when isLoadToOut is
                            // already set on it; exceptions from runLoadTask are swallowed on the
                            // worker thread.
                            if (windMillAdRequest != null && !windMillAdRequest.isLoadToOut) {
                                runLoadTask(
                                        loadType, currentStrategy);
                            }

                        } catch (Exception e) {

                        }
                        return "完成FutureTask " + currentStrategy.getChannelName();
                    }
                });
            } catch (Throwable e) {
                WMLogUtil.i("------initThreadPoolAndRun e: " + e);
            }
        }
    }

    /**
     * True for a fixed set of channel ids (1, 16, 19, 21, 22, 27, 35) and false for any other id
     * or a null strategy.
     */
    protected boolean needsUiThreadLoad(AdStrategy newStrategy) {
        if (newStrategy == null) {
            return false;
        }

        int platformId = newStrategy.getChannelId();
        if (platformId == 19 || platformId == 22
                || platformId == 35
                || platformId == 16 || platformId == 21
                || platformId == 27
                || platformId == 1) {
            return true;
        }
        return false;
    }

    /**
     * Empty hook that subclasses override; submitLoadTask calls it on a worker thread with the
     * same loadType and strategy it was given.
     */
    protected void runLoadTask(int loadType, AdStrategy strategy) {
    }

    /**
     * Reports a destroy event. Without a strategy it falls back to the first entry of strategies,
     * and stays null if that list is empty. call_source is "1" or "0" from isCallSource;
     * exceptions are printed and not rethrown.
     */
    public void reportDestroy(final boolean isCallSource, final String loadId, final WindMillAdRequest lastRequest, AdStrategy currentStrategy) {
        try {
            if (currentStrategy == null) {
                if (strategies != null && strategies.size() > 0) {
                    currentStrategy = strategies.get(0);
                }
            }
            PointReporter.report(
                    "destroy",
                    lastRequest, currentStrategy, strategyManager, new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object pointEntity) {
                            if (pointEntity instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                pointEntityWind.setLoad_id(loadId);
                                pointEntityWind.setCall_source(isCallSource ? "1" : "0");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the cached adapter stored under platformId so the next initializeChannelAdapter
     * builds a new one. Adapters are stored under getAdapterKey(), so only a caller passing that
     * same key removes anything.
     */
    public void clearInitFailAdapter(String platformId) {
        if (adapterMap != null && !TextUtils.isEmpty(platformId)) {
            WMLogUtil.d(WMLogUtil.TAG, "clearInitFailAdapter:" + platformId);
            adapterMap.remove(platformId);
        }
    }

    /**
     * Reads hbEnabled from the current strategyConfig; false while no config has been set.
     */
    public boolean isHeaderBiddingEnabled() {
        if (strategyConfig != null) {
            return strategyConfig.hbEnabled;
        }
        return false;
    }


    public void setAutoAdLoadListener(AutoAdLoadListener autoAdLoadListener) {
        this.autoLoadListener = autoAdLoadListener;
    }

    /**
     * 合并服务端 headerbidding 结果与客户端策略
     */
    public void processStrategies(final StrategyLoader strategyManager) {
        // Does nothing once strategiesLoaded is set, without a loader, or when client-side header
        // bidding is off; in those cases no onStrategySuccess callback fires here.
        try {
            if (strategiesLoaded) {
                return;
            }
            if (strategyManager == null) {
                return;
            }
            // Adopts the loader's config only when none is set yet; an existing strategyConfig is
            // kept even if the loader's differs.
            if (strategyConfig == null) {
                strategyConfig = strategyManager.getConfig();
            }
            if (!strategyConfig.clientHbEnabled) {
                return;
            }


            // Three paths: header-bidding strategies with at least one success, header-bidding
            // strategies with no success, and no header-bidding strategies at all. The last two
            // pass the waterfall through unchanged.
            if (strategyManager.getHbStrategies().size() > 0) {
                Map<String, List<AdStrategy>> map = strategyManager.getHbResultMap();
                List<AdStrategy> successList = map.get("success");
                List<AdStrategy> failList = map.get("fail");
                if (successList != null && successList.size() > 0) {
                    // The first entry of the success list is the winner; the other successes are
                    // moved into the fail list, and the whole fail list is marked bidState 1.
                    AdStrategy winStrategy = successList.get(0);
                    if (successList.remove(winStrategy)) {
                        // 未胜出的全部挪到fail
                        if (failList != null) {
                            failList.addAll(successList);
                            for (int i = 0; i < failList.size(); i++) {
                                failList.get(i).setBidState(1);
                            }
                        }
                    }
                    List<AdStrategy> strategies;
                    // The winner goes into a copy of the waterfall at the position getInsertIndex
                    // returns; with an empty waterfall the list holds the winner alone. The
                    // loader's own waterfall list is not changed.
                    if (strategyManager.getWaterfallStrategies().size() > 0) {
                        strategies = new CopyOnWriteArrayList<AdStrategy>(strategyManager.getWaterfallStrategies());
                        int index = strategyManager.getInsertIndex(winStrategy, strategies);
                        strategies.add(index, winStrategy);
                    } else {
                        strategies = new ArrayList<>();
                        strategies.add(winStrategy);
                    }
                    // Every strategy handed to the callback is marked bidState 0, so a strategy
                    // appears in one of the two lists with a matching state.
                    for (int i = 0; i < strategies.size(); i++) {
                        strategies.get(i).setBidState(0);
                    }
                    if (strategyManager.getConfig() != null) {
                        // The losing bidders are stored in the config before onStrategySuccess
                        // runs, so the callback already sees them.
                        strategyManager.getConfig().setFailStrategies(failList);
                    }
                    if (strategyManager.getStrategyCallback() != null) {
                        strategyManager.getStrategyCallback().onStrategySuccess(strategies, strategyManager.getConfig());
                    }
                } else {
                    // No header-bidding winner: the waterfall copy goes to the callback as is.
                    // With an empty waterfall no callback fires, so a caller waiting on
                    // onStrategySuccess gets nothing from this call.
                    if (strategyManager.getWaterfallStrategies().size() > 0) {
                        List<AdStrategy> strategies = new CopyOnWriteArrayList<AdStrategy>(strategyManager.getWaterfallStrategies());
                        for (int i = 0; i < strategies.size(); i++) {
                            strategies.get(i).setBidState(0);
                        }

                        if (strategyManager.getStrategyCallback() != null) {
                            strategyManager.getStrategyCallback().onStrategySuccess(strategies, strategyManager.getConfig());
                        }
                    }
                }

            } else {
                if (strategyManager.getWaterfallStrategies().size() > 0) {
                    List<AdStrategy> strategies = new CopyOnWriteArrayList<AdStrategy>(strategyManager.getWaterfallStrategies());
                    for (int i = 0; i < strategies.size(); i++) {
                        strategies.get(i).setBidState(0);
                    }
                    if (strategyManager.getStrategyCallback() != null) {
                        strategyManager.getStrategyCallback().onStrategySuccess(strategies, strategyManager.getConfig());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdStrategy selectReadyStrategy() {
        // Picks the best already-loaded strategy for reuse after a timeout; returns null unless
        // client-side header bidding is enabled and strategies is non-empty.
        if (strategyConfig != null && strategyConfig.clientHbEnabled) {
            if (strategies == null || strategies.size() <= 0) {
                return null;
            }
            List<AdStrategy> readyList = new ArrayList<>();
            for (int i = 0; i < strategies.size(); i++) {
                AdStrategy strategy = strategies.get(i);
                // Strategies the subclass filters out through isFilteredStrategy are not
                // considered.
                if (isFilteredStrategy(strategy)) {
                    continue;
                }
                WMAdBaseAdapter adapter = getAdapter(strategy);
                // ecpm stays 0 when it does not parse, which then fails the positive-ecpm test
                // below.
                int ecpm = 0;
                try {
                    ecpm = (int) Double.parseDouble(strategy.getEcpm());
                } catch (Exception e) {

                }
                if (adapter != null && adapter.isLoadSuccess()) {
                    // Eligible only when the adapter reports a successful load and the truncated
                    // ecpm is positive and at least the bid floor. The test uses the ecpm before
                    // any currency conversion below.
                    if (ecpm >= strategy.getBidFloor()
                            && ecpm > 0) {
                        try {
                            Float rate = strategy.getExchangeRate();
                            double coefficient = strategy.getCurrencyCoefficient();
                            // Converts the price once, using rate times coefficient, and writes
                            // the result to both ecpm and price. Example: price "10", rate 7.0,
                            // coefficient 1.0 give "70.0". Skipped when rate or coefficient is
                            // zero or priceConverted is set.
                            if (rate != null && rate != 0 && coefficient != 0 && !strategy.priceConverted) {
                                Double price = (Double.parseDouble(strategy.getPrice()) * rate * coefficient);
                                strategy.setEcpm(String.valueOf(price));
                                strategy.setPrice(String.valueOf(price));
                            }
                        } catch (Exception e) {

                        }
                        readyList.add(strategy);
                    }

                }
            }
            WMLogUtil.i("超时复用信息: readyList " + readyList.size());
            // Sorts by truncated ecpm, highest first, because compareInt gets the second
            // strategy's value first. Example: 70 and 12 order as 70 then 12. Collections.sort is
            // stable, so ties keep list order.
            Collections.sort(readyList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    AdStrategy s1 = (AdStrategy) o1;
                    AdStrategy s2 = (AdStrategy) o2;
                    return compareInt((int) Double.parseDouble(s2.getEcpm()),(int) Double.parseDouble(s1.getEcpm()));
                }
            });
            AdStrategy adStrategy = null;
            if (readyList.size() > 0) {
                adStrategy = readyList.get(0);
                // The top pick is marked reused before the readiness checks below, so it stays
                // marked even when null is returned.
                adStrategy.setReused(1);
            }
            // A header-bidding pick is returned only if its adapter still reports a loaded ad; it
            // also sets the loader's timeout-reuse flag and reports an hb_win event.
            if (adStrategy != null && adStrategy.getHbType() == 1) {
                WMAdBaseAdapter adapter = getAdapter(adStrategy);
                if (adapter != null && adapter.isLoadSuccess()) {
                    strategyManager.setTimeoutReuse(true);
                    reportS2sWin(lastRequest, adStrategy, adStrategy.getLoadId());
                    WMLogUtil.i("超时复用已经Bidding成功的的adapter:" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
                    return adStrategy;
                }
            } else if (adStrategy != null && adStrategy.isLoadReady()) {
                strategyManager.setTimeoutReuse(true);
                return adStrategy;
            }
            return null;
        }
        return null;

    }

    /**
     * Returns the live map, not a copy; changes made by the caller change the cache that
     * getAdapter reads.
     */
    public Map<String, WMAdBaseAdapter> getAdapterMap() {
        return adapterMap;
    }

    /**
     * Looks up by adapter key, so strategies sharing a key share one adapter instance.
     */
    public WMAdBaseAdapter getAdapter(AdStrategy strategy) {
        if (strategy != null && adapterMap != null) {
            return adapterMap.get(strategy.getAdapterKey());
        }
        return null;
    }

    /**
     * The first call builds AdInfo from this strategy and the request. Later calls only refresh
     * the network option, so other data stay from the first strategy until resetAdInfo replaces
     * the object.
     */
    public void fillAdInfo(WindMillAdRequest request, AdStrategy adStrategy) {
        if (adInfo == null) {
            adInfo = new AdInfo(adStrategy);
            adInfo.fillData(request);
        } else {
            adInfo.fillNetWorkOption(adStrategy.getNetworkOption());
        }
    }

    /**
     * Replaces any existing AdInfo with one built from this strategy and the request.
     */
    public void resetAdInfo(WindMillAdRequest request, AdStrategy adStrategy) {
        adInfo = new AdInfo(adStrategy);
        adInfo.fillData(request);
    }
    /**
     * 初始化指定渠道对象
     */
    public WMAdBaseAdapter initializeChannelAdapter(final WindMillAdRequest request, AdStrategy waterfallStrategy, String platFormAdapterClassName, final WMAdBaseConnector adConnector) {
        /*
         * 广告适配器对象
         */
        WMAdBaseAdapter adapter = getAdapter(waterfallStrategy);
        // Cache hit: the existing adapter is returned without another init, so an adapter is
        // initialized at most once while it stays in adapterMap.
        if (adapter != null) {
            WMLogUtil.d(WMLogUtil.TAG, "find already initialize Adapter: " + waterfallStrategy.getChannelName());
            return adapter;
        }
        try {
            // Reflection: the adapter class is loaded by name, and a missing class is logged and
            // ends in the null return below.
            Class<?> cls = Class.forName(platFormAdapterClassName);
            // Accepted only when the class's grandparent is exactly WMAdBaseAdapter, which means
            // one class in between; any other hierarchy skips to the failure log and returns null.
            if (cls.getSuperclass().getSuperclass() == WMAdBaseAdapter.class) {

                // Without a proxy from CustomProxyFactory the adapter is never instantiated and
                // null is returned at once.
                WMCustomAdapterProxy adAdapterProxy = CustomProxyFactory.instance().createProxy(waterfallStrategy);
                if (adAdapterProxy == null) {
                    return null;
                }
                // newInstance needs an accessible no-arg constructor; when it fails, the exception
                // handler logs and the method returns null.
                final WMAdBaseAdapter realizeAdaper = (WMAdBaseAdapter) cls.newInstance();
                realizeAdaper.initWithAdConnector(adAdapterProxy, adConnector);
                // The platform init event is reported only for an adapter not yet initialized,
                // with its adapter version and channel SDK version.
                if (!realizeAdaper.isInit()){
                    PointReporter.report(
                            "platform_aggre_init",
                            request, waterfallStrategy, strategyManager, new PointReporter.ExtraCallback() {
                                @Override
                                public void onAddExtra(Object pointEntity) {
                                    if (pointEntity instanceof PointEntityWind) {
                                        PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                        pointEntityWind.setLoad_id(request.getLoadId());
                                        pointEntityWind.setAdapter_version(String.valueOf(realizeAdaper.getAdapterVersion()));
                                        pointEntityWind.setNetwork_version(String.valueOf(realizeAdaper.getChannelSdkVersion()));
                                    }
                                }
                            });
                }

                // initializeSdk gets the shared SDK context. The adapter is cached right after,
                // whatever the init result, and stays cached until clearAdapters or
                // clearInitFailAdapter with the same key removes it.
                realizeAdaper.initializeSdk(WindMillAd.sharedAds().getContext(), waterfallStrategy);
                if (adapterMap != null) {
                    adapterMap.put(waterfallStrategy.getAdapterKey(), realizeAdaper);
                }

                return realizeAdaper;
            }

        } catch (Exception exception) {
            WMLogUtil.d("---initializeChannelAdapter--Exception " + exception.getMessage());
        }

        WMLogUtil.d("initializeChannelAdapter: " + waterfallStrategy.getChannelName() + " cls: " + platFormAdapterClassName + " failed!");
        return null;
    }

    /**
     * Hook returning false here; selectReadyStrategy skips any strategy for which a subclass
     * returns true.
     */
    protected boolean isFilteredStrategy(AdStrategy strategy){
        return false;
    }
    /**
     * Runs at the end of reportAggreStrategy, so each accepted request reports the rejections
     * since the previous one. FilterStats.reset also stamps lastLoadTime with now, which restarts
     * the load-interval window.
     */
    private void resetFilterState(){
        placementIdEmptyCount = 0;
        failedAdapterSet.clear();
        if (filterStats != null){
            filterStats.reset();
        }
    }

    /**
     * Per-placement counters of load requests and of rejections by check. lastLoadTime starts at
     * 0, so a new entry passes the interval check unless the load period exceeds the current epoch
     * time in milliseconds.
     */
    static class FilterStats{
        public int loadCount = 0;
        public int gdprFilterCount = 0;
        public int loadingFilterCount = 0;
        public int initFilterCount = 0;
        public int intervalFilterCount = 0;
        public long lastLoadTime = 0;
        /**
         * Zeroes the counters and sets lastLoadTime to now; this reset is the only place
         * lastLoadTime is written.
         */
        public void reset(){
            loadCount = 0;
            gdprFilterCount = 0;
            loadingFilterCount = 0;
            initFilterCount = 0;
            intervalFilterCount = 0;
            lastLoadTime = System.currentTimeMillis();
        }

    }


    /**
     * Looks up the placement's FilterStats and counts one more load, but never creates an entry;
     * for an unseen placement filterStats becomes null.
     */
    public void selectFilterStats(WindMillAdRequest request){
        if (request != null) {
            filterStats = statsByPlacement.get(request.getPlacementId());
            if (filterStats != null) {
                filterStats.loadCount += 1;
            }
        }
    }

    /**
     * Checks in order: placement id, SDK init, GDPR consent, load interval (only when not
     * auto-loading), loading in progress, feed ad count. It returns the result of the first check
     * that fails, and each failing check reports a load error event.
     */
    public FilterResult checkLoadFilters(boolean shouldAutoLoad, WindMillAdRequest request) {
         if (request != null && !TextUtils.isEmpty(request.getPlacementId())) {
            // 选择filterStats
            filterStats = statsByPlacement.get(request.getPlacementId());
            if (filterStats == null) {
                filterStats = new FilterStats();
                statsByPlacement.put(request.getPlacementId(), filterStats);
            }
            if (placementIdEmptyCount > 0){
                // Rejections for an empty placement id since the last report are added to this
                // placement's loadCount. The counter is cleared only by resetFilterState, so a
                // second check before the next report adds it again.
                filterStats.loadCount += placementIdEmptyCount;
            }


        } else {
            // A null request or an empty placement id is only counted in placementIdEmptyCount; no
            // FilterStats exists for it. reportLoadError still receives the request, even when it
            // is null.
            placementIdEmptyCount++;
            reportLoadError(request, WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
            return FilterResult.WindFilterParameter;
        }

        if (!WindMillAd.sharedAds().isInit()) {
            filterStats.initFilterCount += 1;
            filterStats.loadCount += 1;
            // An empty app id is reported as not initialized; otherwise the app id was set but
            // init did not finish, which is reported as an init exception.
            if (TextUtils.isEmpty(WindMillAd.mAppId)) {
                reportLoadError(request, WindMillError.ERROR_NOT_INIT);
            } else {
                reportLoadError(request, WindMillError.ERROR_INIT_EXCEPTION);
            }
            return FilterResult.WindFilterInit;
        }

        if (!PrivacyConfig.isGdprAllowed()) {
            filterStats.gdprFilterCount += 1;
            filterStats.loadCount += 1;
            reportLoadError(request, WindMillError.ERROR_GDPR_DENIED);
            return FilterResult.WindFilterGdpr;
        }

        if (!shouldAutoLoad) {
            // Example: a period of 30000 ms and lastLoadTime 100000 give 130000; a request at
            // 120000 is rejected and one at 131000 passes. Auto-loads skip this check entirely.
            if (WMSdkConfig.sharedInstance().getLoadPeriodTime() + filterStats.lastLoadTime
                    > System.currentTimeMillis()) {
                filterStats.loadCount += 1;
                filterStats.intervalFilterCount += 1;
                reportLoadError(request, WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                return FilterResult.WindFilterLoadInterval;
            }
        }

        // A load already in progress rejects the new request, which counts as both a load and a
        // loading rejection.
        if (adStatus == AdStatus.AdStatusLoading) {
            filterStats.loadCount += 1;
            filterStats.loadingFilterCount += 1;
            reportLoadError(request, WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
            return FilterResult.WindFilterLoadingBreak;

        }

        // 信息流广告数量检查
        if (request.getAdType() == 5
                && request.getAdCount() <= 0) {
            // Feed requests (ad type 5) need a positive ad count; this rejection updates no
            // FilterStats counter.
            reportLoadError(request, WindMillError.ERROR_AD_COUNT_IS_EMPTY);
            return FilterResult.WindFilterAdCount;
        }

        return  FilterResult.WindFilterKeepGoing;
    }

    /**
     * Reports the strategy request with the rejection counts gathered since the last report, then
     * resets them. load_count is loadCount + 1, counting this request; for example, two interval
     * rejections then an accepted request report 3. filterStats must be non-null.
     */
    public void reportAggreStrategy(final WindMillAdRequest request, final String strategyStage) {
        PointReporter.report("request_aggre_strategy", request, new PointReporter.ExtraCallback() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                    pointEntityWind.setLoad_count(String.valueOf(filterStats.loadCount + 1));
                    pointEntityWind.setLoading_filters(String.valueOf(filterStats.loadingFilterCount));
                    pointEntityWind.setGdpr_filters(String.valueOf(filterStats.gdprFilterCount));
                    pointEntityWind.setInterval_filters(String.valueOf(filterStats.intervalFilterCount));
                    pointEntityWind.setPldempty_filters(String.valueOf(placementIdEmptyCount));
                    pointEntityWind.setInit_filters(String.valueOf(filterStats.initFilterCount));
                    pointEntityWind.setLoad_id(request.getLoadId());
                    pointEntityWind.setIs_enter_sdk("1");
                    if (!TextUtils.isEmpty(strategyStage)) {
                        pointEntityWind.setStrategy_stage(strategyStage);
                    }
                    if (request.getAdType() == 5) {
                        pointEntityWind.setFeed_cnt(String.valueOf(request.getAdCount()));
                    }
                    try {
                        // Global custom info is attached only when it serializes to a non-empty
                        // string.
                        if (LoadStatsReporter.getInstance().getCustomInfo() != null) {
                            String jsonStr = JSONSerializer.Serialize(LoadStatsReporter.getInstance().getCustomInfo());
                            if (!TextUtils.isEmpty(jsonStr)) {
                                pointEntityWind.setCustom_info(jsonStr);
                            }
                        }

                        String placementId = request.getPlacementId();
                        Map reqMeta = null;
                        // With a strategy manager its request custom info is used, even when null;
                        // the placement-level custom info is read only when there is no manager.
                        StrategyLoader manager  = getStrategyManager();
                        if (manager !=  null){
                            reqMeta = manager.getRequestCustomInfo();
                        } else if (!TextUtils.isEmpty(placementId)){
                            if ( LoadStatsReporter.getInstance().getPlacementCustomInfo(placementId) !=null) {
                                reqMeta =  LoadStatsReporter.getInstance().getPlacementCustomInfo(placementId);
                            }
                        }

                        if ( reqMeta!= null) {
                            String posJsonStr = JSONSerializer.Serialize(reqMeta);
                            pointEntityWind.setAd_position_custom_info(posJsonStr);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        resetFilterState();
    }

    /**
     * Error event at the "load" stage with no strategy attached; execution_scene is "0" once
     * strategies are loaded and "1" before.
     */
    private void reportLoadError(WindMillAdRequest request, WindMillError error){
        PointReporter.report(
                "error",
                "load",
                request, null , strategyManager, error.getErrorCode(), "", error.getMessage(), new PointReporter.ExtraCallback() {
                    @Override
                    public void onAddExtra(Object pointEntity) {
                        if (pointEntity instanceof PointEntityWind) {
                            PointEntityWind windData = (PointEntityWind) pointEntity;
                            windData.setExecution_scene(strategiesLoaded ? "0" : "1");
                        }
                    }
                });
    }

    /**
     * A null listener drops the reference; otherwise only a weak reference is kept, so the caller
     * must hold the listener.
     */
    public void setAdListener(AdListener listener) {
        if (listener != null) {
            adListenerRef = new WeakReference<>(listener);
        } else {
            adListenerRef = null;
        }
    }

    /**
     * Same as setWaterfallFilterListener, except that null clears the reference instead of
     * wrapping null.
     */
    public void updateWaterfallFilterListener(WaterfallFilterListener listener) {
        if (listener != null) {
            filterListenerRef = new WeakReference<>(listener);
        } else {
            filterListenerRef = null;
        }
    }

    /**
     * Returns null when none was set or the listener has been collected.
     */
    public AdListener getAdListener() {
        if (adListenerRef != null) {
            return adListenerRef.get();
        }
        return null;
    }

    /**
     * Returns null when none was set or the listener has been collected.
     */
    public WaterfallFilterListener getWaterfallFilterListener() {
        if (filterListenerRef != null) {
            return filterListenerRef.get();
        }
        return null;
    }


    public StrategyLoader getStrategyManager() {
        return strategyManager;
    }

    /**
     * Timeout loss pass: takes the given strategies plus the config's client strategies. Each
     * header-bidding strategy not yet lossNotified is flagged, given the load id if it has none,
     * and reported as an hb_lose "time_out" event when its hbStatus is 0. strategies must not be
     * null, because addAll throws on null.
     */
    public void notifyHbLoss(WindMillAdRequest windMillAdRequest, List<AdStrategy> strategies, String loadId) {
        List<AdStrategy> hbStrategies = new ArrayList<>();
        hbStrategies.addAll(strategies);
        if (strategyConfig != null) {
            if (strategyConfig.getClientStrategies() != null) {
                hbStrategies.addAll(strategyConfig.getClientStrategies());
            }
        }

        if (hbStrategies.size() > 0) {
            for (int i = 0; i < hbStrategies.size(); i++) {
                AdStrategy hbStrategy = hbStrategies.get(i);
                // lossNotified is shared with reportS2sLoss, notifyLossBidding and notifyBidLoss,
                // so whichever runs first is the only one that handles a given strategy.
                if (hbStrategy.getHbType() == 1 && !hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    if (TextUtils.isEmpty(hbStrategy.getLoadId())) {
                        hbStrategy.setLoadId(loadId);
                    }
                    if (hbStrategy.getHbStatus() == 0) {
                        PointReporter.report("hb_lose", windMillAdRequest, hbStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object pointEntity) {
                                if (pointEntity instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                    pointEntityWind.setSub_category("time_out");
                                    pointEntityWind.setLoad_id(loadId);
                                    if (hbStrategy.getHbResponse() != null) {
                                        pointEntityWind.setHb_id(hbStrategy.getHbResponse().getHbId());
                                    }
                                }
                            }
                        });
                    }
                    if (hbStrategy.isS2sBidding()) {
                        if (hbStrategy.getHbResponse() != null) {
                            String loseUrl = hbStrategy.getHbResponse().getLoseUrl();
                            WMLogUtil.i("----------getHbResponse loseUrl " + loseUrl + " ");
                            StrategyTracker.sendUrl(loseUrl, "lose", hbStrategy, windMillAdRequest);
                            // The lose URL is cleared after sending so a later pass that reads it
                            // finds it empty.
                            hbStrategy.getHbResponse().setLoseUrl("");
                        }

                    }

                }
            }
        }
    }


    /**
     * Reports low-price losses. Only strategies after the winner in the list whose price parses
     * lower than the winner's count, plus all client strategies. Example: list [A 50, B 30, C 60]
     * with winner A includes B but not C. Only hb_lose events are reported; no URL is sent, yet
     * the strategies are flagged lossNotified, which makes notifyLossBidding and notifyBidLoss
     * skip them.
     */
    public void reportS2sLoss(WindMillAdRequest windMillAdRequest, List<AdStrategy> strategies, final AdStrategy winStrategy, final String loadId) {
        WMLogUtil.i("-------s2sLossTracking " + winStrategy.getPlacementId());
        List<AdStrategy> hbStrategies = new ArrayList<>();
        if (strategies != null && strategies.size() > 0) {

            // A winner not in the list gives -1, and then only the client strategies are
            // considered.
            int winIndex = strategies.indexOf(winStrategy);
            if (winIndex != -1) {
                for (int i = winIndex + 1; i < strategies.size(); i++) {
                    AdStrategy s = strategies.get(i);
                    String price = s.getPrice();
                    String winPrice = winStrategy.getPrice();
                    boolean isLowPrice = false;
                    try {
                        // A price that does not parse leaves isLowPrice false, so that strategy is
                        // left out.
                        if (Double.parseDouble(price) < Double.parseDouble(winPrice)) {
                            isLowPrice = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (s.getHbType() == 1 && isLowPrice) {
                        hbStrategies.add(s);
                    }
                }
            }
        }
        if (strategyConfig != null) {
            if (strategyConfig.getClientStrategies() != null) {
                hbStrategies.addAll(strategyConfig.getClientStrategies());
            }
        }
        if (hbStrategies.size() > 0) {
            for (int i = 0; i < hbStrategies.size(); i++) {
                AdStrategy hbStrategy = hbStrategies.get(i);
                if (hbStrategy.getHbType() == 1 && !hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    if (TextUtils.isEmpty(hbStrategy.getLoadId())) {
                        hbStrategy.setLoadId(loadId);
                    }
                    if (hbStrategy.getHbStatus() == 0) {
                        PointReporter.report("hb_lose", windMillAdRequest, hbStrategy, strategyManager, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object pointEntity) {
                                if (pointEntity instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                    pointEntityWind.setSub_category("low_price");
                                    pointEntityWind.setLoad_id(loadId);
                                    pointEntityWind.setWin_platform(winStrategy.getChannelName());
                                    pointEntityWind.setHigher_price(String.valueOf(winStrategy.getEcpm()));
                                    if (hbStrategy.getHbResponse() != null) {
                                        pointEntityWind.setHb_id(hbStrategy.getHbResponse().getHbId());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Builds the same loser set as reportS2sLoss and adds every strategy when there is no winner.
     * It then sends each unnotified header-bidding loser its lose URL or a no-ad notice, and
     * finally sends gdtNoadNotify to the failed strategies. strategies must be non-null when
     * winStrategy is null.
     */
    public void notifyLossBidding(WindMillAdRequest windMillAdRequest, List<AdStrategy> strategies, AdStrategy winStrategy, String loadId) {
        List<AdStrategy> hbStrategies = new ArrayList<>();
        if (strategies != null && strategies.size() > 0) {
            int winIndex = strategies.indexOf(winStrategy);
            if (winIndex != -1) {
                for (int i = winIndex + 1; i < strategies.size(); i++) {
                    AdStrategy s = strategies.get(i);
                    String price = s.getPrice();
                    String winPrice = winStrategy.getPrice();
                    boolean isLowPrice = false;
                    try {
                        if (Double.parseDouble(price) < Double.parseDouble(winPrice)) {
                            isLowPrice = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (s.getHbType() == 1 && isLowPrice) {
                        hbStrategies.add(s);
                    }
                }
            }
        }

        if (strategyConfig != null) {
            if (strategyConfig.getClientStrategies() != null) {
                hbStrategies.addAll(strategyConfig.getClientStrategies());
            }
        }
        if (winStrategy == null) {
            hbStrategies.addAll(strategies);
        }

        if (hbStrategies.size() > 0) {
            for (int i = 0; i < hbStrategies.size(); i++) {
                AdStrategy hbStrategy = hbStrategies.get(i);
                if (hbStrategy.getHbType() == 1 && !hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    if (TextUtils.isEmpty(hbStrategy.getLoadId())) {
                        hbStrategy.setLoadId(loadId);
                    }
                    // Server-to-server loser on a different placement from the winner: the
                    // __AUCTION_PRICE__ macro in its lose URL is filled before sending.
                    if (hbStrategy.isS2sBidding()
                            && winStrategy != null
                            && !hbStrategy.getPlacementId().equals(winStrategy.getPlacementId())) {
                        if (hbStrategy.getHbResponse() != null) {
                            String loseUrl = hbStrategy.getHbResponse().getLoseUrl();
                            if (!TextUtils.isEmpty(loseUrl)) {
                                // A channel-16 loser gets the encoded winner ecpm when the winner
                                // is also channel 16. Otherwise it gets an encoded int: the winner
                                // ecpm truncated to int (for example "12.7" gives 12), times
                                // MUtil.getRandom(), divided by 100. Other channels get the raw
                                // ecpm string.
                                if (16 == hbStrategy.getChannelId()) {
                                    if (winStrategy.getChannelId() == 16) {
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice(winStrategy.getEcpm()));
                                    } else {
                                        try {
                                            int winPrice = (int) (MUtil.getRandom() * (int) Double.parseDouble(winStrategy.getEcpm()) / 100);
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winPrice));
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", winStrategy.getEcpm());
                                }

                            }
                            // The winner's ecpm and channel id go to the channel-16 adapter, which
                            // may rewrite the URL through getS2sResultUrl.
                            HashMap winMap = new HashMap<>();
                            winMap.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            winMap.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");

                            if (hbStrategy.getChannelId() == 16 && getAdapter(hbStrategy) != null) {
                                loseUrl = getAdapter(hbStrategy).getS2sResultUrl(false, loseUrl, winMap);
                            }
                            // A non-empty URL is sent and then cleared. With no URL, a channel-16
                            // adapter that is not ready is told through gdtNoadNotify instead,
                            // with placement, load id, extra params and sBidType "1".
                            if (!TextUtils.isEmpty(loseUrl)) {
                                StrategyTracker.sendUrl(loseUrl, "lose", hbStrategy, windMillAdRequest);
                                hbStrategy.getHbResponse().setLoseUrl("");
                            } else if (getAdapter(hbStrategy) != null && !getAdapter(hbStrategy).isReady() && 16 == hbStrategy.getChannelId()) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.putAll(winMap);
                                map.put("placementId", hbStrategy.getPlacementId());
                                map.put("loadId", hbStrategy.getLoadId());
                                map.putAll(hbStrategy.getExtraParams());
                                if (hbStrategy.isS2sBidding()) {
                                    map.put("sBidType", "1");
                                }
                                getAdapter(hbStrategy).gdtNoadNotify(hbStrategy.bidToken, map);
                            }
                        }
                    } else {
                        // Losers that are not server-to-server, share the winner's placement, or
                        // have no winner still get their lose URL here. With no winner a
                        // channel-16 price of 0 is encoded, and winMap carries channel "0" and the
                        // loser's own ecpm. sendUrl is called here even when the URL is empty.
                        if (hbStrategy.getHbResponse() != null) {
                            String loseUrl = hbStrategy.getHbResponse().getLoseUrl();
                            if (!TextUtils.isEmpty(loseUrl)) {
                                if (16 == hbStrategy.getChannelId()) {
                                    if (winStrategy != null && winStrategy.getChannelId() == 16) {
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice(winStrategy.getEcpm()));
                                    } else {
                                        try {
                                            int winPrice = 0;
                                            if (winStrategy != null) {
                                                winPrice = (int) (MUtil.getRandom() * (int) Double.parseDouble(winStrategy.getEcpm()) / 100);
                                            }
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winPrice));
                                        } catch (Exception e) {

                                        }
                                    }
                                } else {
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", winStrategy.getEcpm());
                                }
                            }

                            HashMap winMap = new HashMap<>();
                            if (winStrategy != null) {
                                winMap.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                                winMap.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            } else {
                                winMap.put(WMBidUtil.WINNER_CHANNEL, 0 + "");
                                winMap.put(WMBidUtil.ECPM, hbStrategy.getEcpm());
                            }
                            if (hbStrategy.getChannelId() == 16 && getAdapter(hbStrategy) != null) {
                                loseUrl = getAdapter(hbStrategy).getS2sResultUrl(false, loseUrl, winMap);
                            }

                            StrategyTracker.sendUrl(loseUrl, "lose", hbStrategy, windMillAdRequest);
                            hbStrategy.getHbResponse().setLoseUrl("");
                        }
                    }
                }
            }
        }

        // Each failed strategy gets one gdtNoadNotify with the loss info and its own load id. The
        // flag is set even without an adapter, so notifyBidLoss will not notify it again but will
        // still remove it from strategies.
        if (failedStrategies != null && failedStrategies.size() > 0) {
            for (int i = 0; i < failedStrategies.size(); i++) {
                AdStrategy hbStrategy = failedStrategies.get(i);
                if (!hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    WMAdBaseAdapter adAdapter = getAdapter(hbStrategy);
                    Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, hbStrategy);
                    mapInfo.put("placementId", hbStrategy.getPlacementId());
                    mapInfo.put("loadId", hbStrategy.getLoadId());
                    mapInfo.putAll(hbStrategy.getExtraParams());
                    if (adAdapter != null)
                        adAdapter.gdtNoadNotify(hbStrategy.bidToken, (HashMap) mapInfo);

                }
            }
        }
    }


    /**
     * Adds creative details of the target's first native ad to a bid-result map. It applies only
     * when bidding info is present and the strategy needs ad info, has header bidding on, is ad
     * type 5 with render type 1, and the target's adapter is a WMCustomNativeAdapter with at least
     * one native ad.
     */
    private void fillHbAdInfo(AdStrategy adStrategy, Map<String, Object> mapInfo, AdStrategy target) {
        if (adStrategy != null) {
            WMLogUtil.i("---NotifyAdapterResult--fillHBAdInfo- "
                    + adStrategy.getPlacementId() + " " + adStrategy.needFillAdInfo() + " " + adStrategy.isHbEnabled()
                    + adStrategy.getAdType() + " " + adStrategy.getRenderType() + " " + (target != null));
        }
        // xBiddingInfo 为空时直接返回
        if (WMBidUtil.getXBiddingInfo() == null) {
            return;
        }
        if (adStrategy != null && adStrategy.needFillAdInfo()) {
            if (adStrategy.isHbEnabled() && adStrategy.getAdType() == 5
                    && adStrategy.getRenderType() == 1) {
                if (target != null) {
                    WMAdBaseAdapter adapter = getAdapter(target);
                    if (adapter instanceof WMCustomNativeAdapter) {
                        List<WMNativeAdData> nativeAdData = ((WMCustomNativeAdapter) adapter).getNativeAdDataList();
                        if (nativeAdData != null && nativeAdData.size() > 0) {
                            WMNativeAdData wmNativeAdData = nativeAdData.get(0);
                            WMNativeAdData.AppInfo appInfo = wmNativeAdData.getAppInfo();
                            // AD_USERNAME takes the app name and falls back to the ad title when
                            // there is no app info or no name.
                            if (!(appInfo == null || TextUtils.isEmpty(appInfo.getAppName()))) {
                                mapInfo.put(WMBidUtil.AD_USERNAME, appInfo.getAppName());
                                WMLogUtil.d("----WMBaseAdController--AdInfo: downloadInfo getAppName " + appInfo.getAppName());
                            } else {
                                mapInfo.put(WMBidUtil.AD_USERNAME, wmNativeAdData.getTitle());
                            }
                            WMLogUtil.d("----WMBaseAdController--AdInfo: getDesc: " + wmNativeAdData.getDesc() + " getTitle： " + wmNativeAdData.getTitle());
                            // AD_TITLE takes the ad description, not its title.
                            mapInfo.put(WMBidUtil.AD_TITLE, wmNativeAdData.getDesc());
                            // Maps the pattern type to a material code: 1 and 2 give "1", 4 gives
                            // "3", 3 gives "5", and any other value gives "7".
                            switch (wmNativeAdData.getAdPatternType()) {
                                case 1:
                                case 2:
                                    mapInfo.put(WMBidUtil.MATERIAL_TYPE, "1");
                                    break;
                                case 4:
                                    mapInfo.put(WMBidUtil.MATERIAL_TYPE, "3");
                                    break;
                                case 3:
                                    mapInfo.put(WMBidUtil.MATERIAL_TYPE, "5");
                                    break;
                                default:
                                    mapInfo.put(WMBidUtil.MATERIAL_TYPE, "7");
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 对缓存及失败列表中的竞价广告平台发送竞败通知，并将其从 strategies 中移除
    public void notifyBidLoss(WindMillAdRequest windMillAdRequest, AdStrategy winStrategy, final String loadId) {
        // Cached strategies from the loader join successStrategies; the contains check avoids
        // adding one twice.
        if (strategyManager != null && strategyManager.getCachedStrategies() != null) {
            List<AdStrategy> cacheStrategies = strategyManager.getCachedStrategies();
            for (int i = 0; i < cacheStrategies.size(); i++) {
                if (!successStrategies.contains(cacheStrategies.get(i))) {
                    successStrategies.add(cacheStrategies.get(i));
                }
            }
        }

        if (!successStrategies.isEmpty()) {
            for (int i = 0; i < successStrategies.size(); i++) {
                AdStrategy hbStrategy = successStrategies.get(i);
                // Only header-bidding strategies not yet lossNotified are handled; the flag and a
                // fallback load id are set before any send.
                if (hbStrategy.getHbType() == 1 && !hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    if (TextUtils.isEmpty(hbStrategy.getLoadId())) {
                        hbStrategy.setLoadId(loadId);
                    }
                    if (hbStrategy.isS2sBidding()
                            && winStrategy != null
                            && !hbStrategy.getPlacementId().equals(winStrategy.getPlacementId())) {
                        if (hbStrategy.getHbResponse() != null) {
                            String loseUrl = hbStrategy.getHbResponse().getLoseUrl();
                            if (!TextUtils.isEmpty(loseUrl)) {
                                // Unlike notifyLossBidding, this branch chooses the macro value by
                                // the winner's channel: a channel-16 winner gives its encoded
                                // ecpm, any other winner gives the truncated ecpm times
                                // MUtil.getRandom() divided by 100, encoded.
                                if (winStrategy.getChannelId() == 16) {
                                    loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice(winStrategy.getEcpm()));
                                } else {
                                    try {
                                        int winPrice = (int) (MUtil.getRandom() * (int) Double.parseDouble(winStrategy.getEcpm()) / 100);
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winPrice));
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            // sBidType "1" tells the adapter the winner was server-to-server; any
                            // channel's adapter may rewrite the URL here, not only channel 16. An
                            // empty URL after rewriting is not sent.
                            HashMap winMap = new HashMap<>();
                            winMap.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                            if (winStrategy.isS2sBidding()) {
                                winMap.put("sBidType", "1");
                            }
                            winMap.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                            if (getAdapter(hbStrategy) != null) {
                                loseUrl = getAdapter(hbStrategy).getS2sResultUrl(false, loseUrl, winMap);
                            }
                            if (!TextUtils.isEmpty(loseUrl)) {
                                StrategyTracker.sendUrl(loseUrl, "lose", hbStrategy, windMillAdRequest);
                                hbStrategy.getHbResponse().setLoseUrl("");
                            }

                        }
                    } else {
                        if (hbStrategy.getHbResponse() != null) {
                            // Server-to-server loser with no winner or on the winner's placement.
                            // With no winner and a positive bid floor, the floor becomes the macro
                            // price and WINNER_ECPM; for example, floor 20 puts the encoded "20"
                            // into __AUCTION_PRICE__.
                            if (hbStrategy.isS2sBidding()) {
                                String loseUrl = hbStrategy.getHbResponse().getLoseUrl();
                                if (!TextUtils.isEmpty(loseUrl)) {
                                    if (winStrategy != null && winStrategy.getChannelId() == 16) {
                                        loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice(winStrategy.getEcpm()));
                                    } else {
                                        try {
                                            int winPrice = 0;
                                            if (winStrategy != null) {
                                                winPrice = (int) (MUtil.getRandom() * (int) Double.parseDouble(winStrategy.getEcpm()) / 100);
                                            }
                                            if (hbStrategy.getBidFloor() > 0 && winStrategy == null) {
                                                winPrice = hbStrategy.getBidFloor();
                                            }
                                            loseUrl = loseUrl.replace("__AUCTION_PRICE__", EncodeUtil.getEncodePrice("" + winPrice));
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                HashMap winMap = new HashMap<>();
                                if (winStrategy != null) {
                                    winMap.put(WMBidUtil.WINNER_CHANNEL, winStrategy.getChannelId() + "");
                                    winMap.put(WMBidUtil.ECPM, winStrategy.getEcpm());
                                } else {
                                    winMap.put(WMBidUtil.WINNER_CHANNEL, 0 + "");
                                    winMap.put(WMBidUtil.ECPM, hbStrategy.getEcpm());
                                    if (hbStrategy.getBidFloor() > 0) {
                                        winMap.put(WMBidUtil.WINNER_ECPM, hbStrategy.getBidFloor() + "");
                                    }
                                }
                                if (getAdapter(hbStrategy) != null) {
                                    loseUrl = getAdapter(hbStrategy).getS2sResultUrl(false, loseUrl, winMap);
                                }
                                StrategyTracker.sendUrl(loseUrl, "lose", hbStrategy, windMillAdRequest);
                                hbStrategy.getHbResponse().setLoseUrl("");
                            } else {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, hbStrategy);
                                String sEcpm = hbStrategy.getEcpm();
                                try {
                                    if (hbStrategy.getBidFloor() > 0 && !TextUtils.isEmpty(sEcpm) && hbStrategy.getBidFloor() > (int) Double.parseDouble(sEcpm)) {
                                        sEcpm = hbStrategy.getBidFloor() + "";
                                    }
                                    mapInfo.put(WMBidUtil.ECPM, sEcpm);
                                    // With no winner, the loser's own adjusted ecpm is also passed
                                    // as the winning ecpm.
                                    if (winStrategy == null) {
                                        mapInfo.put(WMBidUtil.WIN_ECPM, sEcpm);
                                    }
                                    getAdapter(hbStrategy).notifyAdapterBiddingResult(false, sEcpm, mapInfo);
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                }
            }
        }
        // Failed strategies not already notified get gdtNoadNotify, here with the request's load
        // id rather than their own; windMillAdRequest must be non-null in this case.
        if (failedStrategies != null && !failedStrategies.isEmpty()) {
            for (int i = 0; i < failedStrategies.size(); i++) {
                AdStrategy hbStrategy = failedStrategies.get(i);
                if (!hbStrategy.lossNotified) {
                    hbStrategy.lossNotified = true;
                    WMAdBaseAdapter adAdapter = getAdapter(hbStrategy);
                    if (adAdapter != null) {
                        Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, null, hbStrategy);
                        mapInfo.put("placementId", hbStrategy.getPlacementId());
                        mapInfo.put("loadId", windMillAdRequest.getLoadId());
                        adAdapter.gdtNoadNotify(hbStrategy.bidToken, (HashMap) mapInfo);
                    }

                }
            }
        }
        // Every handled strategy leaves the shared strategies list, and both lists are cleared so
        // the next load starts empty. strategies must be non-null whenever either list has
        // entries.
        for (int i = 0; i < successStrategies.size(); i++) {
            strategies.remove(successStrategies.get(i));
        }
        for (int i = 0; i < failedStrategies.size(); i++) {
            strategies.remove(failedStrategies.get(i));
        }
        successStrategies.clear();
        failedStrategies.clear();

    }


    /**
     * Reports an hb_win "start" event for a header-bidding winner at most once, using winNotified;
     * the win URL itself is sent by sendS2sWinUrl.
     */
    public void reportS2sWin(final WindMillAdRequest windMillAdRequest, final AdStrategy winStrategy, final String loadId) {
        if (winStrategy.getHbType() == 1 && !winStrategy.winNotified) {
            winStrategy.winNotified = true;
            WMLogUtil.i("-------s2sWinTracking " + winStrategy.getPlacementId());
            PointReporter.report("hb_win",
                    windMillAdRequest, winStrategy, strategyManager, new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object pointEntity) {
                            if (pointEntity instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                pointEntityWind.setSub_category("start");
                                pointEntityWind.setLoad_id(loadId);
                                if (winStrategy.getHbResponse() != null) {
                                    pointEntityWind.setHb_id(winStrategy.getHbResponse().getHbId());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the winner's win URL once and then clears it. Only for channel 16 is
     * __HIGHEST_LOSS_PRICE__ filled first; other channels send the URL unchanged.
     * bidResultNotified is set even if the URL is empty.
     */
    public void sendS2sWinUrl(WindMillAdRequest windMillAdRequest, AdStrategy winStrategy) {
        Map<String, Object> winInfo = getWinBidInfo(winStrategy);
        if (winStrategy.getHbResponse() != null) {
            String winUrl = winStrategy.getHbResponse().getWinUrl();
            if (16 == winStrategy.getChannelId()) {
                // 计算用于替换 __HIGHEST_LOSS_PRICE__ 的最高竞败价
                int highestLossPrice = 0;
                try {
                    // A missing waterfall_ecpm or waterfall_channel throws here, which leaves
                    // highestLossPrice at 0; a failure further on leaves the last value assigned.
                    // A non-positive waterfall ecpm becomes 0.
                    int waterfallEcpm = (int) Double.parseDouble(winInfo.get("waterfall_ecpm").toString());
                    int waterfallChannelId = (int) Double.parseDouble(winInfo.get("waterfall_channel").toString());
                    if (waterfallEcpm > 0 && waterfallEcpm != 0) {
                        waterfallChannelId = (int) Double.parseDouble(winInfo.get("waterfall_channel").toString());
                    } else {
                        waterfallEcpm = 0;
                    }
                    highestLossPrice = waterfallEcpm;

                    int biddingEcpm = 0;
                    if (winInfo.containsKey("bidding_ecpm")) {
                        biddingEcpm = (int) Double.parseDouble(winInfo.get("bidding_ecpm").toString());
                    }
                    // A higher bidding ecpm replaces the waterfall one, together with its channel.
                    // Example: waterfall 30 and bidding 45 on channel 16 give 45 and channel 16.
                    if (waterfallEcpm < biddingEcpm && biddingEcpm != 0) {
                        highestLossPrice = biddingEcpm;
                        waterfallChannelId = (int) Double.parseDouble(winInfo.get("bidding_channel").toString());
                        waterfallEcpm = biddingEcpm;
                    }

                    // With neither source above 0, the winner's own ecpm and channel are used.
                    if (waterfallEcpm == 0) {
                        try {
                            waterfallEcpm = (int) Double.parseDouble(winInfo.get("winner_ecpm").toString());
                            waterfallChannelId = (int) Double.parseDouble(winInfo.get("winner_channel").toString());
                        } catch (Exception exception) {

                        }
                    }
                    highestLossPrice = waterfallEcpm;
                    int winPrice = 0;
                    if (winInfo.containsKey(WMBidUtil.WINNER_BIDFLOOR)) {
                        winPrice = (int) Double.parseDouble(winInfo.get(WMBidUtil.WINNER_BIDFLOOR).toString());
                    }
                    // A winner bid floor above the chosen price replaces it, with no scaling.
                    // Otherwise a price from a channel other than 16 is multiplied by
                    // MUtil.getRandom95() and divided by 100. Example: 45 from channel 16 with
                    // floor 50 gives 50; 30 from another channel with floor 0 is scaled.
                    if (winPrice > waterfallEcpm) {
                        highestLossPrice = winPrice;
                    } else {
                        if (waterfallEcpm != 0 && waterfallChannelId != 16) {
                            try {
                                waterfallEcpm = (int) (MUtil.getRandom95() * waterfallEcpm / 100);
                            } catch (Exception exception) {

                            }
                        }
                        highestLossPrice = waterfallEcpm;
                    }

                } catch (Exception exception) {

                }
                winUrl = winUrl.replace("__HIGHEST_LOSS_PRICE__", "" + EncodeUtil.getEncodePrice("" + highestLossPrice));
            }
            winStrategy.bidResultNotified = true;
            WMLogUtil.i("----------s2sWinSendUrl winUrl: " + winStrategy.getPlacementId() + " " + winUrl);
            StrategyTracker.sendUrl(winUrl, "win", winStrategy, windMillAdRequest);
            winStrategy.getHbResponse().setWinUrl("");
        }
    }

    public void onAdapterReady(final WMAdBaseAdapter winAdapter, final AdStrategy winStrategy, final String loadId, final WindMillAdRequest windMillAdRequest) {
        try {
            // Reports callback_ready with currency, exchange rate and load model. When the config
            // turns bid-result notification off, it returns right after the report, so none of the
            // win or loss notices below are sent.
            callbackReady = true;
            PointReporter.report("callback_ready",
                    windMillAdRequest, winStrategy, strategyManager, new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object pointEntity) {
                            if (pointEntity instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                                pointEntityWind.setLoad_id(loadId);
                                pointEntityWind.setCurrency_coefficient(String.valueOf(winStrategy.getCurrencyCoefficient()));
                                Float exchangeRate = winStrategy.getExchangeRate();
                                if (exchangeRate != null) {
                                    pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                                }
                                if (strategyConfig != null) {
                                    pointEntityWind.setLoad_model(String.valueOf(strategyConfig.loadModel));
                                    pointEntityWind.setConcurrent_count(String.valueOf(strategyConfig.concurrentCount));
                                }
                            }
                        }
                    });
            if (strategyConfig != null && !strategyConfig.notifyBidResult) {
                return;
            }
            readyCallbackSent = true;
            AdStrategy secondAdStrategy = null;
            // currentStrategy is what notifyLossIfNeeded later reports as the winner to late
            // channel-16 strategies.
            currentStrategy = winStrategy;

            // Client-bidding winner: a winner not on channel 16 is told directly through
            // notifyWinBidding. Every channel-16 strategy not yet notified goes through
            // notifyBiddingResult, which treats the winner's own placement as a win and the others
            // as losses; the flag is set only when an adapter exists.
            if (winStrategy.isClientBidding()) {
                if (winStrategy.getChannelId() != 16) {
                    notifyWinBidding(winStrategy, winAdapter);
                }

                for (int i = 0; i < strategies.size(); i++) {
                    AdStrategy adStrategy = strategies.get(i);
                    if (!adStrategy.bidResultNotified && adStrategy.getChannelId() == 16) {
                        notifyBiddingResult(winStrategy, winStrategy, adStrategy);
                        WMAdBaseAdapter adapter = getAdapter(adStrategy);
                        if (adapter != null) {
                            adStrategy.bidResultNotified = true;

                        }
                    }
                }
                secondAdStrategy = winStrategy;
            } else {
                // Server-to-server winner: the win URL is sent first, then with more than one
                // strategy every entry goes through notifyBiddingResult with no second strategy;
                // only channel-16 entries are acted on there.
                if (winStrategy.isS2sBidding()) {
                    //发送 winUrl
                    sendS2sWinUrl(windMillAdRequest, winStrategy);
                    if (strategies != null && strategies.size() > 1) {
                        for (int i = 0; i < strategies.size(); i++) {
                            notifyBiddingResult(winStrategy, null, strategies.get(i));
                        }
                    }
                } else {
                    // Waterfall winner: each client bidder is told it lost. secondAdStrategy moves
                    // to each client bidder as the loop passes it, so an entry that is not bidding
                    // gets the nearest earlier bidder as its second price.
                    if (strategies != null && !strategies.isEmpty()) {
                        for (int i = 0; i < strategies.size(); i++) {
                            AdStrategy adStrategy = strategies.get(i);
                            if (adStrategy.isClientBidding()) {
                                WMAdBaseAdapter adAdapter = getAdapter(adStrategy);
                                if (adAdapter != null) {
                                    // A bidder with a real ecpm gets a loss carrying the winner's
                                    // ecpm and creative details; a channel-16 bidder with ecpm "0"
                                    // is told through gdtNoadNotify and flagged.
                                    if (!"0".equals(adStrategy.getEcpm())) {
                                        Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy, adStrategy);
                                        WMLogUtil.i("-------NotifyAdapterResult: posId " + adStrategy.getPlacementId() + " " + adStrategy.isClientBidding() + " " + adStrategy.getEcpm());
                                        fillHbAdInfo(adStrategy, mapInfo, winStrategy);
                                        adAdapter.notifyAdapterBiddingResult(false, winStrategy.getEcpm(), mapInfo);
                                    } else if (adStrategy.getChannelId() == 16) {
                                        Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, adStrategy, adStrategy);
                                        mapInfo.put("placementId", adStrategy.getPlacementId());
                                        mapInfo.put("winPrice", winStrategy.getEcpm());
                                        mapInfo.put("loadId", winStrategy.getLoadId());
                                        mapInfo.putAll(adStrategy.getExtraParams());
                                        adStrategy.bidResultNotified = true;
                                        adAdapter.gdtNoadNotify(adStrategy.bidToken, (HashMap) mapInfo);
                                    }

                                }
                                secondAdStrategy = adStrategy;
                            } else {
                                notifyBiddingResult(winStrategy, secondAdStrategy, adStrategy);

                            }

                        }

                    }

                }

            }

            // Order matters: cached strategies first, then lose URLs, then notifyBidLoss, which
            // removes the handled strategies from strategies; running it earlier would hide them
            // from the passes before it.
            notifyCachedBiddingResult(winStrategy, secondAdStrategy);
            notifyLossBidding(windMillAdRequest, strategies, winStrategy, loadId);
            notifyBidLoss(windMillAdRequest, winStrategy, loadId);
            // Client strategies get a loss with the winner's ecpm. This loop checks no notified
            // flag, so a client strategy already told above is told again.
            if (strategyConfig != null && strategyConfig.getClientStrategies() != null) {
                List<AdStrategy> cStrategies = strategyConfig.getClientStrategies();
                WMLogUtil.i("-------NotifyAdapterResult: size " + cStrategies.size() + " " + winStrategy.getPlacementId());
                if (cStrategies.size() > 0) {
                    for (int i = 0; i < cStrategies.size(); i++) {
                        AdStrategy adStrategy = cStrategies.get(i);
                        WMLogUtil.i("-------NotifyAdapterResult:  " + adStrategy.getPlacementId() + " " + adStrategy.isClientBidding());
                        if (adStrategy.isClientBidding()) {
                            WMAdBaseAdapter adAdapter = getAdapter(adStrategy);
                            if (adAdapter != null) {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                                fillHbAdInfo(adStrategy, mapInfo, winStrategy);
                                adAdapter.notifyAdapterBiddingResult(false, winStrategy.getEcpm(), mapInfo);

                            }
                        }
                    }

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }

    }

    // 对缓存策略中尚未通知结果的渠道发送竞价结果
    private void notifyCachedBiddingResult(AdStrategy winStrategy, AdStrategy secondAdStrategy) {
        // Sends results to channel-16 cached strategies not yet notified. The winner is first
        // removed from the list returned by getCachedStrategies; whether that changes the loader's
        // own list depends on what it returns.
        if (strategyManager != null && strategyManager.getCachedStrategies() != null) {
            List<AdStrategy> filterStrategies = strategyManager.getCachedStrategies();
            filterStrategies.remove(winStrategy);
            for (int i = 0; i < filterStrategies.size(); i++) {
                AdStrategy lossStrategy = filterStrategies.get(i);
                if (!lossStrategy.bidResultNotified && lossStrategy.getChannelId() == 16) {
                    notifyBiddingResult(winStrategy, secondAdStrategy, lossStrategy);
                    WMAdBaseAdapter adAdapter = getAdapter(lossStrategy);
                    if (adAdapter != null) {
                        lossStrategy.bidResultNotified = true;

                    }

                }
            }

        }
    }

    /**
     * Tells a client-bidding winner's adapter that it won. AdInfos are sorted by eCPM, highest
     * first, and the second one is matched to a strategy by placement id; for example, eCPMs 80,
     * 50 and 20 pick the strategy of the 50 entry. Without a match, the first client strategy is
     * used. A non-numeric eCPM throws from the comparator.
     */
    private void notifyWinBidding(AdStrategy winStrategy, WMAdBaseAdapter winAdapter) {
        Map<String, Object> winInfo = getWinBidInfo(winStrategy);
        AdStrategy secondAdStrategy = null;
        List<AdInfo> sortAdInfos = new ArrayList<>();
        sortAdInfos.addAll(getAdInfoList());
        Collections.sort(sortAdInfos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AdInfo s1 = (AdInfo) o1;
                AdInfo s2 = (AdInfo) o2;
                return compareInt((int) Double.parseDouble(s2.geteCPM()), (int) Double.parseDouble(s1.geteCPM()));
            }
        });
        if (sortAdInfos.size() > 1) {
            for (int i = 0; i < strategies.size(); i++) {
                AdStrategy adStrategy = strategies.get(i);
                if (sortAdInfos.get(1).getNetworkPlacementId().equals(adStrategy.getPlacementId())) {
                    secondAdStrategy = adStrategy;
                    break;
                }
            }
        }
        if (secondAdStrategy == null && strategyConfig != null && strategyConfig.getClientStrategies() != null) {
            List<AdStrategy> cStrategies = strategyConfig.getClientStrategies();
            if (cStrategies.size() > 0) {
                secondAdStrategy = cStrategies.get(0);
            }

        }
        WMLogUtil.i("-----winNotify:" + winStrategy.getPlacementId() + " " + (secondAdStrategy != null));
        fillHbAdInfo(winStrategy, winInfo, secondAdStrategy);
        winAdapter.notifyAdapterBiddingResult(true, winStrategy.getEcpm(), winInfo);

    }

    /**
     * Pairs the winner with the first client strategy and with the entry right after it in
     * strategies. Example: with [A, B, C], winner B gives C and winner C gives none.
     */
    private Map<String, Object> getWinBidInfo(AdStrategy winStrategy) {
        AdStrategy cSecondAdStrategy = null;
        AdStrategy secondAdStrategy = null;
        if ((strategyConfig != null) && (strategyConfig.getClientStrategies() != null)) {
            List<AdStrategy> cStrategies = strategyConfig.getClientStrategies();
            if (cStrategies.size() > 0) {
                cSecondAdStrategy = cStrategies.get(0);
            }

        }
        if (strategies != null && strategies.contains(winStrategy)) {

            int index = strategies.indexOf(winStrategy) + 1;
            if (index < strategies.size()) {
                secondAdStrategy = strategies.get(index);
            }
        }
        return WMBidUtil.getWinOriginalBidInfo(winStrategy, cSecondAdStrategy, secondAdStrategy);
    }

    /**
     * Sends one channel-16 strategy its bid result relative to the winner; strategies on any other
     * channel return at once, and every exception is swallowed.
     */
    public void notifyBiddingResult(AdStrategy winStrategy, AdStrategy secondAdStrategy, AdStrategy adStrategy) {
        try {
            if (winStrategy != null && adStrategy != null) {
                if (adStrategy.getChannelId() != 16) {
                    return;
                }
                // Same placement as the winner means this is the winner's own notice.
                // strategies[1], if present, becomes the waterfall reference: its ecpm is sent as
                // waterfall_ecpm when below the winner's, otherwise 0 is sent.
                if (winStrategy.getPlacementId().equals(adStrategy.getPlacementId())) {
                    WMAdBaseAdapter adapter = getAdapter(adStrategy);
                    if (adapter != null) {
                        if (strategies.size() > 1) {
                            adStrategy = strategies.get(1);
                        }
                        AdStrategy cSecondAdStrategy = null;
                        AdStrategy nextStrategy = null;
                        if ((strategyConfig != null) && (strategyConfig.getClientStrategies() != null)) {
                            List<AdStrategy> cStrategies = strategyConfig.getClientStrategies();
                            if (cStrategies.size() > 0) {
                                cSecondAdStrategy = cStrategies.get(0);
                            }

                        }
                        if (strategies != null && strategies.contains(winStrategy)) {

                            int index = strategies.indexOf(winStrategy) + 1;
                            if (index < strategies.size()) {
                                nextStrategy = strategies.get(index);
                            }
                        }
                        Map<String, Object> mapInfo = WMBidUtil.getWinOriginalBidInfo(winStrategy, cSecondAdStrategy, nextStrategy);
                        if (adStrategy != null && !adStrategy.isClientBidding()) {
                            int secondPrice = (int) Double.parseDouble(adStrategy.getEcpm());
                            int winPrice = (int) Double.parseDouble(winStrategy.getEcpm());
                            if (secondPrice < winPrice) {
                                mapInfo.put("waterfall_ecpm", adStrategy.getEcpm());
                                mapInfo.put("waterfall_channel", adStrategy.getChannelId());
                            } else {
                                mapInfo.put("waterfall_ecpm", 0);
                                mapInfo.put("waterfall_channel", 0);

                            }
                        }
                        // The winner's adapter is notified only if its result has not been sent
                        // yet, with its extra params added.
                        if (!winStrategy.bidResultNotified) {
                            mapInfo.putAll(winStrategy.getExtraParams());
                            getAdapter(winStrategy).notifyAdapterBiddingResult(true, winStrategy.getEcpm(), mapInfo);

                        }

                    }

                } else {
                    // A loser from a different load gets gdtNoadNotify. A server-to-server loser
                    // whose adapter is not ready is flagged; otherwise, when an adapter exists,
                    // the bid token is cleared after the call so it is not reused.
                    if (!winStrategy.getLoadId().equals(adStrategy.getLoadId())) {
                        if (adStrategy.isS2sBidding() && getAdapter(adStrategy) != null && !getAdapter(adStrategy).isReady()) {
                            Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                            mapInfo.put("placementId", adStrategy.getPlacementId());
                            mapInfo.put("winPrice", winStrategy.getEcpm());
                            mapInfo.put("loadId", winStrategy.getLoadId());
                            mapInfo.putAll(adStrategy.getExtraParams());
                            adStrategy.bidResultNotified = true;
                            getAdapter(adStrategy).gdtNoadNotify(adStrategy.bidToken, (HashMap) mapInfo);
                        } else {
                            Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                            mapInfo.put("placementId", adStrategy.getPlacementId());
                            mapInfo.put("winPrice", winStrategy.getEcpm());
                            mapInfo.put("loadId", winStrategy.getLoadId());
                            mapInfo.putAll(adStrategy.getExtraParams());
                            if (getAdapter(adStrategy) != null) {
                                getAdapter(adStrategy).gdtNoadNotify(adStrategy.bidToken, (HashMap) mapInfo);
                                adStrategy.bidToken = "";
                                adStrategy.bidResultNotified = true;
                            }
                        }
                    } else {
                        if (adStrategy != null && winStrategy != null && winStrategy.getPlacementId().equals(adStrategy.getPlacementId())) {
                            if (strategies.size() > 1) {
                                adStrategy = strategies.get(1);
                            }
                            Map<String, Object> mapInfo = WMBidUtil.getWinOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                            if (adStrategy != null && !adStrategy.isClientBidding()) {
                                int cSecondPrice = (int) Double.parseDouble(adStrategy.getEcpm());
                                int winPrice = (int) Double.parseDouble(winStrategy.getEcpm());
                                if (cSecondPrice < winPrice) {
                                    mapInfo.put("waterfall_ecpm", adStrategy.getEcpm());
                                    mapInfo.put("waterfall_channel", adStrategy.getChannelId());
                                } else {
                                    mapInfo.put("waterfall_ecpm", 0);
                                    mapInfo.put("waterfall_channel", 0);

                                }
                            }
                            if (getAdapter(adStrategy) != null) {
                                getAdapter(adStrategy).notifyAdapterBiddingResult(true, winStrategy.getEcpm(), mapInfo);
                            }
                        } else {
                            // A loser from the same load that is not client bidding and not yet
                            // notified: a ready adapter gets a loss with its ready params, and one
                            // not ready gets gdtNoadNotify. The reference strategy is
                            // strategies[0] once the ready callback was sent, and strategies[1]
                            // before.
                            if (adStrategy != null && adStrategy.getChannelId() == 16
                                    && !adStrategy.bidResultNotified && !adStrategy.isClientBidding()) {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                                WMAdBaseAdapter gAdapter = getAdapter(adStrategy);
                                if (gAdapter != null && gAdapter.isReady()) {
                                    mapInfo.putAll(adStrategy.getReadyParams());
                                    gAdapter.notifyAdapterBiddingResult(false, winStrategy.getEcpm(), mapInfo);
                                } else {
                                    AdStrategy secStrategy = null;
                                    if (readyCallbackSent) {
                                        if (strategies.size() > 0) {
                                            secStrategy = strategies.get(0);
                                        }
                                    } else {
                                        if (strategies.size() > 1) {
                                            secStrategy = strategies.get(1);
                                        }
                                    }
                                    Map<String, Object> mapInfo1 = WMBidUtil.getLossOriginalBidInfo(secStrategy, secondAdStrategy, adStrategy);
                                    mapInfo1.put("placementId", adStrategy.getPlacementId());
                                    mapInfo1.putAll(adStrategy.getExtraParams());
                                    mapInfo1.put("loadId", adStrategy.getLoadId());
                                    getAdapter(adStrategy).gdtNoadNotify(adStrategy.bidToken, (HashMap) mapInfo1);

                                }

                            }
                        }
                    }
                }
            } else {
                // Without a winner only non-server-to-server channel-16 strategies are handled; an
                // adapter reporting isSucWithoutLoad is being reused and gets no callback.
                if (adStrategy.getChannelId() == 16 && !adStrategy.isS2sBidding()) {
                    WMAdBaseAdapter adapter = getAdapter(adStrategy);
                    WMLogUtil.i("-------gdtNotifyAdapterResult 111 " + adStrategy.getPlacementId() + (adapter != null));
                    if (adapter != null) {
                        if (adapter.isSucWithoutLoad()) {
                            WMLogUtil.i("-------gdtNotifyAdapterResult Adapter 复用，不回调 " + adStrategy.getPlacementId());
                            return;
                        }
                        if (winStrategy != null && winStrategy.getPlacementId().equals(adStrategy.getPlacementId()) && !winStrategy.isClientBidding()) {
                            WMLogUtil.i("-------gdtNotifyAdapterResult " + winStrategy.isS2sBidding() + " " + winStrategy.isClientBidding() + " " + winStrategy.getPlacementId() + " " + adStrategy.getPlacementId());
                            Map<String, Object> mapInfo = getWinBidInfo(winStrategy);
                            adapter.notifyAdapterBiddingResult(true, winStrategy.getEcpm(), mapInfo);
                        } else if (winStrategy != null && !winStrategy.getPlacementId().equals(adStrategy.getPlacementId())) {


                            WMLogUtil.i("-------gdtNotifyAdapterResult ----notifyAdapterBiddingResult 333 " + adStrategy.getPlacementId());
                            Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                            if (winStrategy == null) {
                                mapInfo.put("gdt_fail", "1");
                            }
                            adapter.notifyAdapterBiddingResult(false, "0", mapInfo);
                        } else if (getAdapter(adStrategy) != null && !getAdapter(adStrategy).isReady()) {


                            // An adapter that is not ready is told through gdtNoadNotify with its
                            // placement, load id and extra params.
                            Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(winStrategy, secondAdStrategy, adStrategy);
                            mapInfo.put("placementId", adStrategy.getPlacementId());
                            mapInfo.put("loadId", adStrategy.getLoadId());
                            mapInfo.putAll(adStrategy.getExtraParams());
                            adapter.gdtNoadNotify(adStrategy.bidToken, (HashMap) mapInfo);

                        }
                    }
                }
            }

        } catch (Exception ex) {

        }


    }


    /**
     * Reports a callback_error event at the ready stage, with the experiment fields taken from the
     * failed strategy or else from the failed waterfall. When bid-result notification is enabled,
     * it then runs notifyBidLoss with the failed strategy passed as the winner argument, then
     * notifyBidResultFail.
     */
    public void reportCallbackError(final AdStrategy failedStrategy, final Waterfall failedWaterfall, final String loadId, WindMillAdRequest windMillAdRequest, final WindMillError error) {
        PointReporter.report("callback_error",
                "ready", windMillAdRequest, failedStrategy, strategyManager, error.getErrorCode(), "", error.getMessage(), new PointReporter.ExtraCallback() {
                    @Override
                    public void onAddExtra(Object pointEntity) {
                        if (pointEntity instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) pointEntity;
                            pointEntityWind.setLoad_id(loadId);
                            if (TextUtils.isEmpty(pointEntityWind.getSdk_operation_bid_type())) {
                                // The loader's bid type is used only when the event has none yet.
                                if (strategyManager != null) {
                                    pointEntityWind.setSdk_operation_bid_type(String.valueOf(strategyManager.getBidType()));
                                }
                            }
                            if (failedStrategy != null) {
                                pointEntityWind.setGroup_id(String.valueOf(failedStrategy.getGroupId()));
                                pointEntityWind.setRule_id(failedStrategy.getRuleId());
                                pointEntityWind.setAb_test(String.valueOf(failedStrategy.getAbTest()));
                                pointEntityWind.setTraffic_weight(String.valueOf(failedStrategy.getTrafficWeight()));
                                pointEntityWind.setExperiment_id(String.valueOf(failedStrategy.getExperimentId()));
                                pointEntityWind.setSub_experiment_id(String.valueOf(failedStrategy.getSubExperimentId()));
                            } else if (failedWaterfall != null) {
                                pointEntityWind.setGroup_id(failedWaterfall.strategy_id);
                                pointEntityWind.setRule_id(failedWaterfall.rule_id);
                                if (failedWaterfall.strategy_waterfall != null) {
                                    pointEntityWind.setAb_test(String.valueOf(failedWaterfall.strategy_waterfall.ab_flag));
                                    pointEntityWind.setExperiment_id(String.valueOf(failedWaterfall.strategy_waterfall.experiment_id));
                                    pointEntityWind.setSub_experiment_id(String.valueOf(failedWaterfall.strategy_waterfall.sub_experiment_id));
                                }
                            }

                        }
                    }
                });

        if (strategyConfig != null && !strategyConfig.notifyBidResult) {
            return;
        }
        WMLogUtil.i("--------logCallBackError:");
        notifyBidLoss(windMillAdRequest, failedStrategy, loadId);
        notifyBidResultFail();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onAdapterError(AdStrategy errorStrategy, WMAdapterError adapterError) {

    }

    /**
     * 无胜出者时，向各竞价渠道发送竞败通知
     */
    private void notifyBidResultFail() {
        // Without a winner, every bidder in strategies and in the client strategies is told it
        // lost, with price "0" where a price is passed.
        try {
            AdStrategy biddingWinStrategy = null;

            // adapter 竞败
            if (strategies != null && strategies.size() > 0) {
                for (int i = 0; i < strategies.size(); i++) {
                    AdStrategy lossStrategy = strategies.get(i);
                    WMLogUtil.i("--------notifyBidResultFail: lossStrategy " + strategies.size() + lossStrategy);
                    // A client bidder whose adapter is ready gets a "0" loss, and one not ready
                    // gets gdtNoadNotify. biddingWinStrategy moves to each client bidder, even one
                    // with no adapter, and serves as the second price for later entries that are
                    // not bidding.
                    if (lossStrategy.isClientBidding()) {
                        WMAdBaseAdapter adAdapter = getAdapter(lossStrategy);
                        if (adAdapter != null) {
                            WMLogUtil.i("----------notifyAdapterBiddingResult 4444");
                            if (adAdapter.isReady()) {
                                adAdapter.notifyAdapterBiddingResult(false, "0", WMBidUtil.getLossOriginalBidInfo(null, lossStrategy, lossStrategy));
                            } else {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(null, lossStrategy, lossStrategy);
                                mapInfo.put("placementId", lossStrategy.getPlacementId());
                                mapInfo.putAll(lossStrategy.getExtraParams());
                                mapInfo.put("loadId", lossStrategy.getLoadId());
                                adAdapter.gdtNoadNotify(lossStrategy.bidToken, (HashMap) mapInfo);
                            }
                        }
                        biddingWinStrategy = lossStrategy;
                    } else {
                        // A ready non-bidding adapter goes through notifyBiddingResult with no
                        // winner. Otherwise gdtNoadNotify is tried, and a missing adapter is
                        // caught and skipped.
                        if (getAdapter(lossStrategy) != null && getAdapter(lossStrategy).isReady()) {
                            notifyBiddingResult(null, biddingWinStrategy, lossStrategy);
                        } else {
                            try {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(null, biddingWinStrategy, lossStrategy);
                                mapInfo.put("placementId", lossStrategy.getPlacementId());
                                mapInfo.put("loadId", lossStrategy.getLoadId());
                                mapInfo.putAll(lossStrategy.getExtraParams());
                                getAdapter(lossStrategy).gdtNoadNotify(lossStrategy.bidToken, (HashMap) mapInfo);
                            } catch (Exception ex) {

                            }

                        }
                    }
                }
            }

            if (strategyConfig != null && strategyConfig.getClientStrategies() != null) {
                List<AdStrategy> cStrategies = strategyConfig.getClientStrategies();
                if (cStrategies.size() > 0) {
                    for (int i = 0; i < cStrategies.size(); i++) {
                        AdStrategy lossStrategy = cStrategies.get(i);
                        if (lossStrategy.isClientBidding()) {
                            WMAdBaseAdapter adapter = getAdapter(lossStrategy);
                            if (adapter != null) {
                                Map<String, Object> mapInfo = WMBidUtil.getLossOriginalBidInfo(null, biddingWinStrategy, lossStrategy);
                                WMLogUtil.i("----------notifyAdapterBiddingResult 555");
                                adapter.notifyAdapterBiddingResult(false, "0", mapInfo);

                            }
                        }

                    }
                }
            }

        } catch (Exception ex) {
            WMLogUtil.i("-------notifyBidResultFail: e:" + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * For each configured tracking URL, sends one tracker for this event with one retry and with
     * macros filled from the strategy and its ecpm. The ext info JSON travels with the tracker so
     * logTrackingResult can build its report from it. Does nothing without URLs or a strategy;
     * windMillAdRequest must be non-null.
     */
    public void trackingEvent(final String eventName, final AdStrategy adStrategy, final WindMillAdRequest windMillAdRequest) {
        try {
            if (strategyConfig == null || strategyConfig.trackingUrls == null) {
                return;
            }
            if (adStrategy == null) {
                return;
            }
            if (strategyConfig.trackingUrls.size() <= 0) {
                return;
            }
            for (int i = 0; i < strategyConfig.trackingUrls.size(); i++) {
                String url = strategyConfig.trackingUrls.get(i);

                final AdTracker adTracker = new AdTracker(AdTracker.MessageType.TOBID_TRACKING_URL, url, eventName, windMillAdRequest.getLoadId());
                adTracker.setRetryNum(1);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("aggr_appid", adStrategy.getAppId());
                jsonObject.put("aggr_channel_id", adStrategy.getChannelId());
                jsonObject.put("aggr_placement_id", adStrategy.getPlacementId());
                jsonObject.put("ad_type", String.valueOf(windMillAdRequest.getAdType()));
                jsonObject.put("placement_id", windMillAdRequest.getPlacementId());
                adTracker.setExtInfo(jsonObject.toString());
                BaseMacroCommon macroCommon = new BaseMacroCommon();
                macroCommon.addMarcoKey("_EVENT_", eventName);
                macroCommon.addMarcoKey("_THIRDAPPID_", adStrategy.getAppId());
                macroCommon.addMarcoKey("_THIRDCHANNEL_", adStrategy.getChannelId() + "");
                macroCommon.addMarcoKey("_AGGRPLACEMENTID_", adStrategy.getPlacementId());
                macroCommon.addMarcoKey("_HB_", adStrategy.getHbType() + "");
                macroCommon.addMarcoKey("_ECPM_", adStrategy.getEcpm());
                // Both callbacks go to logTrackingResult, 1 for success and 0 for failure, with
                // the HTTP response when there is one.
                TrackManager.sendTracking(adTracker, macroCommon, true, true, new TrackManager.Listener() {
                    @Override
                    public void onSuccess(AdTracker r, NetworkResponse response) {
                        WMLogUtil.d(WMLogUtil.TAG, "----trackingEvent----onSuccess------");
                        logTrackingResult(r, 1, response);

                    }

                    @Override
                    public void onErrorResponse(AdTracker r, VolleyError volleyError) {
                        WMLogUtil.d(WMLogUtil.TAG, "------------trackingEvent------------onErrorResponse------------");
                        logTrackingResult(r, 0, volleyError != null ? volleyError.networkResponse : null);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds and commits a tracking report from the tracker's ext info. Without ext info nothing
     * is reported; invalid JSON still commits a report with empty aggregate fields. The HTTP code
     * is set only when a response exists.
     */
    public static void logTrackingResult(AdTracker adTracker, int isSuccess, NetworkResponse networkResponse) {
        if (adTracker != null) {
            try {

                String extInfo = adTracker.getExtInfo();
                if (TextUtils.isEmpty(extInfo)) {
                    return;
                }
                String aggrAppid = "";
                String aggrAdnId = "";
                String aggrPid = "";
                String adType = "";
                String pid = "";
                try {
                    JSONObject jsonObject = new JSONObject(extInfo);
                    aggrAppid = jsonObject.optString("aggr_appid");
                    aggrAdnId = jsonObject.optString("aggr_channel_id");
                    aggrPid = jsonObject.optString("aggr_placement_id");
                    adType = jsonObject.optString("ad_type");
                    pid = jsonObject.optString("placement_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PointEntityWMTrack pointEntityWMTrack
                        = PointEntityWMTrack.WindTracking(adTracker.getEvent(), "613", pid, adType);

                pointEntityWMTrack.setLoad_id(adTracker.getRequest_id());
                pointEntityWMTrack.setIs_success(String.valueOf(isSuccess));
                pointEntityWMTrack.setAggr_channel_id(aggrAdnId);
                pointEntityWMTrack.setAggr_appid(aggrAppid);
                pointEntityWMTrack.setAggr_placement_id(aggrPid);
                pointEntityWMTrack.setPlacement_id(pid);
                if (networkResponse != null) {
                    pointEntityWMTrack.setHttp_code(String.valueOf(networkResponse.statusCode));
                }
                Map<String, String> optMap = new HashMap<>();
                optMap.put("tracking_url", adTracker.getUrl());
                optMap.put("event", adTracker.getEvent());

                pointEntityWMTrack.setOptions(optMap);

                pointEntityWMTrack.commit();

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Subclasses return the AdInfos of the current load; notifyWinBidding ranks them by eCPM, so
     * each eCPM must parse as a number.
     */
    public abstract List<AdInfo> getAdInfoList();

    // 判断版本兼容问题
    public WMAdapterError checkAdapterVersion(WMAdBaseAdapter adAdapter, AdStrategy adStrategy) {
        // Custom adapters are compared with the required custom version and built-in ones with the
        // per-channel minimum. Example: adapter version 3 against a required 4 returns
        // ERROR_AD_ADAPTER_VERSION_ERROR; null means the version is accepted.
        if (adStrategy.isCustomAdapter()) {
            if (adAdapter.getBaseOnToBidCustomVersion() < AdTokenUtils.getCustomAdapterVersion()) {
                WMLogUtil.e(adStrategy.getChannelName() + "custom adapter version is error!");
                return new WMAdapterError(WindMillError.ERROR_AD_CUSTOM_ADAPTER_VERSION_ERROR.getErrorCode(), WindMillError.ERROR_AD_CUSTOM_ADAPTER_VERSION_ERROR.getMessage());
            }
        } else {
            if (adAdapter.getAdapterVersion() < AdTokenUtils.getAdapterVersion(adStrategy.getChannelId())) {
                WMLogUtil.e(adStrategy.getChannelName() + "adapter version is error!");
                return new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_VERSION_ERROR.getErrorCode(), WindMillError.ERROR_AD_ADAPTER_VERSION_ERROR.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads "trans_id" from the adapter's reward extra option; returns an empty string when the
     * adapter, the map or the key is missing.
     */
    public String getTransId(WMAdBaseAdapter adAdapterBase) {
        try {
            if (adAdapterBase != null) {
                Map<String, Object> extInfoMap = adAdapterBase.getRewardExtraOption();
                if (extInfoMap != null) {
                    Object transValue = extInfoMap.get("trans_id");
                    if (transValue != null) {
                        return String.valueOf(transValue);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Copies the adapter's "request_id" into the event options as platform_request_id, creating
     * the options map if the event has none; when there is no request id, nothing changes.
     */
    public void fillPlatformRequestId(WMAdBaseAdapter adAdapterBase, PointEntityWind pointEntityWind) {
        if (adAdapterBase != null && pointEntityWind != null) {
            try {
                Map<String, Object> requestInfoMap = adAdapterBase.getExtraOption();
                if (requestInfoMap != null) {
                    Object requestId = requestInfoMap.get("request_id");
                    if (requestId != null) {
                        Map<String, String> optionMap = pointEntityWind.getOptions();
                        if (optionMap != null) {
                            optionMap.put("platform_request_id", String.valueOf(requestId));
                        } else {
                            optionMap = new HashMap<>();
                            optionMap.put("platform_request_id", String.valueOf(requestId));
                            pointEntityWind.setOptions(optionMap);

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Reads "request_id" from the adapter's extra option; returns an empty string when it is
     * missing or on error.
     */
    public String getRequestId(WMAdBaseAdapter adAdapterBase) {
        try {
            if (adAdapterBase != null) {
                Map<String, Object> infoMap = adAdapterBase.getExtraOption();
                if (infoMap != null) {
                    Object requestId = infoMap.get("request_id");
                    if (requestId != null) {
                        return String.valueOf(requestId);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * 成功返回时，检查价格更高且需等待的策略：遇到第一个未失败的策略，其已就绪则可输出，否则需继续等待。
     */
    public boolean isWhenSuccessReady(StrategyLoader strategyLoader, AdStrategy targetStrategy) {
        // Stays true when the target is not in the loader's list, when no waiting strategy is
        // priced higher, or when a price fails to parse, since the exception skips the decision
        // loop.
        boolean isWhenSuccessReady = true;
        try {
            List<AdStrategy> cacheStrategies = new ArrayList<>();
            if (strategyLoader != null) {
                List<AdStrategy> allStrategies = strategyLoader.getAllStrategies();
                if (allStrategies != null && allStrategies.contains(targetStrategy)) {
                    for (int i = 0; i < allStrategies.size(); i++) {
                        AdStrategy strategy = allStrategies.get(i);
                        // Collects waiting strategies priced strictly above the target, in the
                        // loader's order.
                        if (strategy.isWaitForHigherPrice() && Double.parseDouble(strategy.getPrice()) > Double.parseDouble(targetStrategy.getPrice())) {
                            cacheStrategies.add(strategy);
                        }
                    }

                }

            }
            if (cacheStrategies.size() > 0) {
                for (int i = 0; i < cacheStrategies.size(); i++) {
                    AdStrategy cacheStrategy = cacheStrategies.get(i);
                    // Failed strategies are skipped; the first one not failed decides the result.
                    // Example: target 20, A at 50 failed, B at 40 still loading gives false.
                    if (!cacheStrategy.isLoadFailed()) {
                        if (cacheStrategy.isLoadReady()) {
                            isWhenSuccessReady = true;
                            break;

                        } else {
                            isWhenSuccessReady = false;
                            break;

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        WMLogUtil.i("-----isWhenSuccessCanReadyToOut----" + isWhenSuccessReady);
        return isWhenSuccessReady;
    }

    /**
     * Returns the first ready strategy in the loader's order, but only when the target waits for a
     * higher price and is in that list; otherwise, or on error, returns null.
     */
    public AdStrategy findWhenFailReadyStrategy(StrategyLoader strategyLoader, AdStrategy targetStrategy) {
        // 目标策略失败时，查找第一个已就绪的策略
        AdStrategy resultStrategy = null;
        try {
            if (targetStrategy.isWaitForHigherPrice()) {
                List<AdStrategy> tempStrategies = new ArrayList<>();
                if (strategyLoader != null) {
                    List<AdStrategy> allStrategies = strategyLoader.getAllStrategies();
                    if (allStrategies != null && allStrategies.contains(targetStrategy)) {
                        for (int i = 0; i < allStrategies.size(); i++) {
                            AdStrategy strategy = allStrategies.get(i);
                            if (strategy.isLoadReady()) {
                                tempStrategies.add(strategy);
                            }
                        }
                    }
                }
                if (tempStrategies.size() > 0) {
                    resultStrategy = tempStrategies.get(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        WMLogUtil.i("-----isWhenFailCanReadyToOut---" + resultStrategy);

        return resultStrategy;
    }

    /**
     * Serializes the errors as a list of single-entry maps, key to error text, first from
     * initErrors and then from the loader's adapter errors. A key present in both appears twice.
     * The keys are copied into a snapshot first, so the maps can change during the loop without
     * throwing ConcurrentModificationException. On any exception it returns an empty string.
     */
    public String getErrorJson(){
        try{
            List<Map> errors = new ArrayList<>();
            CopyOnWriteArraySet<String> keys = new CopyOnWriteArraySet<>(initErrors.keySet());
            for (String key: keys) {
                WMAdapterError error = initErrors.get(key);
                if (error != null){
                    Map<String, String> map = new HashMap<>();
                    map.put(key, error.toString());
                    errors.add(map);
                }
            }
            if (strategyManager != null){
                Map<String,WMAdapterError> errorMap = strategyManager.getAdapterErrors();
                if (errorMap != null && !errorMap.isEmpty()){
                    keys = new CopyOnWriteArraySet<>(errorMap.keySet());
                    for (String key: keys) {
                        WMAdapterError error = errorMap.get(key);
                        if (error != null){
                            Map<String, String> map = new HashMap<>();
                            map.put(key, error.toString());
                            errors.add(map);
                        }
                    }
                }
            }
            return  JSONSerializer.Serialize(errors);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return  "";
    }
    /**
     * Posts to the SDK's shared handler when there is one; otherwise to a main-looper handler
     * created on first use and kept.
     */
    protected void postToMainThread(Runnable r){
        if (WindMillAd.sharedAds().getHandler() != null){
            WindMillAd.sharedAds().getHandler().post(r);
        }else{
            if (mainHandler == null){
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(r);
        }
    }
    /**
     * Hook returning false here; subclasses report whether a callback is still pending.
     */
    public boolean hasPendingCallback(){
        return  false;
    }

    /**
     * After the ready callback, a channel-16 strategy that finishes later without a result gets
     * one loss, with currentStrategy as both winner and second price; any exception, such as a
     * null currentStrategy, is swallowed.
     */
    protected void notifyLossIfNeeded(AdStrategy adStrategy, WMAdBaseAdapter adapter){
        try {
            if (readyCallbackSent && adStrategy.getChannelId() == 16
                    && !adStrategy.bidResultNotified){
                adStrategy.bidResultNotified = true;
                Map<String, Object> lossMap = WMBidUtil.getLossOriginalBidInfo(currentStrategy, currentStrategy, adStrategy);
                lossMap.putAll(adStrategy.getExtraParams());
                adapter.notifyAdapterBiddingResult(false, currentStrategy.getEcpm(), lossMap);
            }
        } catch (Exception ex){

        }



    }
    /**
     * Same result as Integer.compare; the sort comparators pass the second item first to get
     * highest-first order.
     */
    public static int compareInt (int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
