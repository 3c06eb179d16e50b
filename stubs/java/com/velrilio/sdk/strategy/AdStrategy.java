// Stand-in for the WindMill ad SDK (com.velrilio.sdk): one entry of a placement's waterfall (an ad network and its settings, and its load state).
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

public class AdStrategy {
    public interface HbResponse {
        String getHbId();

        String getWinUrl();

        void setWinUrl(String url);

        String getLoseUrl();

        void setLoseUrl(String url);
    }

    public boolean autoLoad;
    public boolean needRelaunch;
    public boolean priceConverted;
    public boolean bidResultNotified;
    public boolean winNotified;
    public boolean lossNotified;
    public String bidToken = "";

    private final String placementId;
    private final int adType;
    private final int channelId;
    private final String channelName;
    private final String thirdAppId;
    private final String thirdPlacementId;
    private final String adapterClassName;
    private String loadId;
    private String ecpm = "0";
    private String price = "0";
    private Object channelObject;
    private long readyTime;
    private int loadState;
    private int bidState;
    private int reused;
    private int timeoutFlag;
    private boolean released;
    private boolean loadFailed;
    private WMAdapterError loadError;
    private HashMap<String, String> showOptions;
    private final Map<String, Object> extras = new HashMap<>();
    private boolean loadSuccess;
    private boolean loading;
    private boolean loadStarted;
    private boolean biddingStarted;
    private boolean bidReady;
    private boolean biddingPending;
    private boolean parallelPending;
    private boolean preloadPending;
    private boolean whenSuccessPending;
    private boolean notified;
    private boolean statusNotified;
    private boolean playStartNotified;
    private boolean sourceReported;
    private boolean flagged;
    private boolean rewarded;
    private boolean loaded;

    public AdStrategy(String placementId, int adType, int channelId, String channelName, String thirdAppId, String thirdPlacementId, String adapterClassName) {
        this.placementId = placementId;
        this.adType = adType;
        this.channelId = channelId;
        this.channelName = channelName;
        this.thirdAppId = thirdAppId;
        this.thirdPlacementId = thirdPlacementId;
        this.adapterClassName = adapterClassName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getAdId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getAdnName() {
        return channelName;
    }

    public String getName() {
        return channelName;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getAppId() {
        return thirdAppId;
    }

    public String getThirdPlacementId() {
        return thirdPlacementId;
    }

    public String getChannelPlacementId() {
        return thirdPlacementId;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public String getKey() {
        return placementId + ":" + channelId + ":" + thirdPlacementId;
    }

    public String getAdapterKey() {
        return getKey();
    }

    public String getUniqueId() {
        return getKey();
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBidPrice(String price) {
        this.price = price;
    }

    public void setBidPriceLoaded(String price) {
        this.price = price;
    }

    public void setBiddingPrice(String price) {
        this.price = price;
    }

    public String getThirdCodePrice() {
        return price;
    }

    public Object getChannelObject() {
        return channelObject;
    }

    public void setChannelObject(Object channelObject) {
        this.channelObject = channelObject;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public long getTimestamp() {
        return readyTime;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setBidState(int bidState) {
        this.bidState = bidState;
    }

    public void setReused(int reused) {
        this.reused = reused;
    }

    public void setTimeoutFlag(int timeoutFlag) {
        this.timeoutFlag = timeoutFlag;
    }

    public void setShowOptions(HashMap<String, String> showOptions) {
        this.showOptions = showOptions;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Map<String, Object> getExtraParams() {
        return extras;
    }

    public Map<String, Object> getExtraInfo() {
        return extras;
    }

    public Map<String, Object> getReadyParams() {
        return extras;
    }

    public Map<String, Object> getNetworkOption() {
        return extras;
    }

    public Map<String, Object> getRitExtras() {
        return extras;
    }

    public void setLoadFailed(boolean loadFailed, WMAdapterError error) {
        this.loadFailed = loadFailed;
        this.loadError = error;
    }

    public void setLoadFail(boolean loadFailed, WMAdapterError error) {
        setLoadFailed(loadFailed, error);
    }

    public void setLoadError(boolean loadFailed, WMAdapterError error) {
        setLoadFailed(loadFailed, error);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public WMAdapterError getLoadError() {
        return loadError;
    }

    public WMAdapterError getPreloadError() {
        return loadError;
    }

    public WMAdapterError getPreloadAdapterError() {
        return loadError;
    }

    public boolean isLoadReady() {
        return loadSuccess;
    }

    // 展示后释放：不再可用
    public void release() {
        released = true;
    }

    public boolean isExhausted() {
        return released;
    }

    public boolean isStopped() {
        return released;
    }

    public boolean isExpired() {
        return released;
    }

    // 重新加载前清掉加载状态
    public void reset() {
        loadSuccess = false;
        loadFailed = false;
        loadError = null;
        loading = false;
        loadStarted = false;
        notified = false;
        statusNotified = false;
        playStartNotified = false;
        released = false;
    }

    public void resetCache() {
        extras.clear();
    }

    // 空白广告网络的策略：普通瀑布流，不竞价、不预加载、不并行、无服务端回调
    public int getHbType() {
        return 0;
    }

    public HbResponse getHbResponse() {
        return null;
    }

    public int getHbStatus() {
        return 0;
    }

    public boolean isHbEnabled() {
        return false;
    }

    public boolean isBidding() {
        return false;
    }

    public boolean isBidStrategy() {
        return false;
    }

    public boolean isClientBidding() {
        return false;
    }

    public boolean isS2sBidding() {
        return false;
    }

    public boolean isBiddingPreload() {
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public boolean isPreload() {
        return false;
    }

    public boolean isPreloadSuccess() {
        return false;
    }

    public boolean isPreloadFail() {
        return false;
    }

    public boolean isPreloadFailed() {
        return false;
    }

    public boolean isParallel() {
        return false;
    }

    public boolean isWhenSuccess() {
        return false;
    }

    public boolean isWaitForHigherPrice() {
        return false;
    }

    public boolean isReuse() {
        return false;
    }

    public boolean isRetryable() {
        return false;
    }

    public boolean isStatusTracked() {
        return false;
    }

    public boolean isCustomAdapter() {
        return true;
    }

    public boolean needFillAdInfo() {
        return false;
    }

    public boolean needNotifyStatus() {
        return true;
    }

    public boolean shouldReportSource() {
        return true;
    }

    public int getLoadMode() {
        return 0;
    }

    public int getBidMode() {
        return 0;
    }

    public int getBidType() {
        return 0;
    }

    public int getBiddingType() {
        return 0;
    }

    public int getBidFloor() {
        return 0;
    }

    public int getLoadType() {
        return 0;
    }

    public int getReadyStatus() {
        return 0;
    }

    public int getPlayType() {
        return 0;
    }

    public int getRenderType() {
        return 0;
    }

    public int getRewardMode() {
        return 0;
    }

    public int getAdSourceType() {
        return 0;
    }

    public int getCheckMask() {
        return 0;
    }

    public String getMask() {
        return null;
    }

    public String getShowUrl() {
        return null;
    }

    public String getRewardUrl() {
        return null;
    }

    public long getLoadTimeout() {
        return 0;
    }

    public long getReadyValidDuration() {
        return 0;
    }

    public long getAutoCloseDelay() {
        return 0;
    }

    public long getAutoCloseDuration() {
        return 0;
    }

    public Float getExchangeRate() {
        return null;
    }

    public double getCurrencyCoefficient() {
        return 1;
    }

    public int getSubCategory() {
        return 0;
    }

    public String getGroupId() {
        return "";
    }

    public String getRuleId() {
        return "";
    }

    public int getAbTest() {
        return 0;
    }

    public int getTrafficWeight() {
        return 100;
    }

    public int getExperimentId() {
        return 0;
    }

    public int getSubExperimentId() {
        return 0;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadStarted(boolean loadStarted) {
        this.loadStarted = loadStarted;
    }

    public void setBiddingStarted(boolean biddingStarted) {
        this.biddingStarted = biddingStarted;
    }

    public boolean isBidReady() {
        return bidReady;
    }

    public void setBidReady(boolean bidReady) {
        this.bidReady = bidReady;
    }

    public boolean isBiddingPending() {
        return biddingPending;
    }

    public void setBiddingPending(boolean biddingPending) {
        this.biddingPending = biddingPending;
    }

    public boolean isParallelPending() {
        return parallelPending;
    }

    public void setParallelPending(boolean parallelPending) {
        this.parallelPending = parallelPending;
    }

    public boolean isPreloadPending() {
        return preloadPending;
    }

    public void setPreloadPending(boolean preloadPending) {
        this.preloadPending = preloadPending;
    }

    public boolean isWhenSuccessPending() {
        return whenSuccessPending;
    }

    public void setWhenSuccessPending(boolean whenSuccessPending) {
        this.whenSuccessPending = whenSuccessPending;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isStatusNotified() {
        return statusNotified;
    }

    public void setStatusNotified(boolean statusNotified) {
        this.statusNotified = statusNotified;
    }

    public boolean isPlayStartNotified() {
        return playStartNotified;
    }

    public void setPlayStartNotified(boolean playStartNotified) {
        this.playStartNotified = playStartNotified;
    }

    public boolean isSourceReported() {
        return sourceReported;
    }

    public void markSourceReported(boolean sourceReported) {
        this.sourceReported = sourceReported;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
