// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a placement's load settings that come with its waterfall.
package com.velrilio.sdk.strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyConfig {
    public boolean clientHbEnabled;
    public boolean hbEnabled;
    public boolean notifyBidResult;
    public int loadModel;
    public int concurrentCount = 1;
    public long refreshInterval = -1;
    public int refreshUnit;
    public List<String> trackingUrls = new ArrayList<>();
    private List<AdStrategy> clientStrategies = new ArrayList<>();
    private List<AdStrategy> failStrategies = new ArrayList<>();

    public List<AdStrategy> getClientStrategies() {
        return clientStrategies;
    }

    public void setFailStrategies(List<AdStrategy> failStrategies) {
        this.failStrategies = failStrategies;
    }
}
