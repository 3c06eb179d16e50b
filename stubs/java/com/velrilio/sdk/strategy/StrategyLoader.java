// Stand-in for the WindMill ad SDK (com.velrilio.sdk): loads a placement's waterfall; the blank ad network's loader hands the controller one strategy for the requested placement.
package com.velrilio.sdk.strategy;

import android.os.Handler;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.adcontrol.BaseAdController;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.BlankAdAdapter;
import com.velrilio.sdk.models.Waterfall;
import com.velrilio.sdk.strategy.PreloadController.PreloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyLoader {
    public static final int BLANK_CHANNEL_ID = 9999;
    public static final String BLANK_CHANNEL_NAME = "blank";

    public interface BiddingListener {
        void onBiddingPrice(AdStrategy strategy, String price);

        void onBiddingFailed(AdStrategy strategy, WMAdapterError error);
    }

    public interface LoadCallback {
        void adapterPreloadAd(AdStrategy strategy, PreloadListener listener);

        void adapterLoadBiddingPrice(AdStrategy strategy, BiddingListener listener);

        Map<String, String> adapterLoadBiddingParameter(AdStrategy strategy);

        void adapterLoadPassFilter(AdStrategy strategy);

        void adapterLoadPassFilterBackup(AdStrategy strategy);

        void adapterLoadNoPassFilter(AdStrategy strategy, WindMillError error);

        void onStrategySuccess(List<AdStrategy> strategies, StrategyConfig config);

        void onStrategyFail(WindMillError error, String placementId, List<AdStrategy> strategies);
    }

    private final LoadCallback callback;
    private final List<AdStrategy> allStrategies = new ArrayList<>();
    private final List<AdStrategy> waterfall = new ArrayList<>();
    private final Map<String, WMAdapterError> adapterErrors = new HashMap<>();
    private StrategyConfig config;
    private WindMillAdRequest request;
    private boolean loading;
    private boolean timeoutReuse;

    public StrategyLoader(BaseAdController controller, LoadCallback callback) {
        this.callback = callback;
    }

    // 拉取策略：一条空白广告网络的策略，交给控制器去加载
    public void start(WindMillAdRequest request, BaseAdController controller, Handler handler) {
        this.request = request;
        config = new StrategyConfig();
        allStrategies.clear();
        waterfall.clear();
        adapterErrors.clear();
        allStrategies.add(new AdStrategy(request.getPlacementId(), request.getAdType(), BLANK_CHANNEL_ID, BLANK_CHANNEL_NAME,
                WindMillAd.mAppId, request.getPlacementId(), BlankAdAdapter.class.getName()));
        waterfall.addAll(allStrategies);
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    return;
                }
                callback.onStrategySuccess(new ArrayList<>(waterfall), config);
                loadNextStrategy();
            }
        });
    }

    private void loadNextStrategy() {
        if (!loading) {
            return;
        }
        if (waterfall.isEmpty()) {
            loading = false;
            callback.onStrategyFail(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId(), new ArrayList<>(allStrategies));
            return;
        }
        callback.adapterLoadPassFilter(waterfall.get(0));
    }

    // 一条策略加载失败：记下错误，换下一条；都失败了就回调失败
    public void markFailed(AdStrategy strategy) {
        if (strategy != null && strategy.getLoadError() != null) {
            adapterErrors.put(strategy.getChannelName(), strategy.getLoadError());
        }
        waterfall.remove(strategy);
        loadNextStrategy();
    }

    public void markLoadFinished() {
        loading = false;
    }

    public void stop() {
        loading = false;
    }

    public void release() {
        loading = false;
        allStrategies.clear();
        waterfall.clear();
    }

    public StrategyConfig getConfig() {
        return config;
    }

    public LoadCallback getStrategyCallback() {
        return callback;
    }

    public List<AdStrategy> getAllStrategies() {
        return allStrategies;
    }

    public List<AdStrategy> getWaterfallStrategies() {
        return waterfall;
    }

    public List<AdStrategy> getHbStrategies() {
        return new ArrayList<>();
    }

    public Map<String, List<AdStrategy>> getHbResultMap() {
        return new HashMap<>();
    }

    public List<AdStrategy> getCachedStrategies() {
        return null;
    }

    public int getInsertIndex(AdStrategy strategy, List<AdStrategy> strategies) {
        return strategies.size();
    }

    public Map<String, WMAdapterError> getAdapterErrors() {
        return adapterErrors;
    }

    public Waterfall getWaterfall() {
        return new Waterfall(request.getPlacementId());
    }

    public int getBidType() {
        return 0;
    }

    public Map<String, String> getRequestCustomInfo() {
        return LoadStatsReporter.getInstance().getPlacementCustomInfo(request.getPlacementId());
    }

    public void setTimeoutReuse(boolean timeoutReuse) {
        this.timeoutReuse = timeoutReuse;
    }
}
