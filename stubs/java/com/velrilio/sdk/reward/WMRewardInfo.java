// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the reward of a watched reward ad.
package com.velrilio.sdk.reward;

import java.util.Map;

public class WMRewardInfo {
    private final boolean isReward;
    private final String loadId;
    private final String transId;
    private final String userId;
    private Map<String, Object> customData;

    public WMRewardInfo(boolean isReward, String loadId, String transId, String userId) {
        this.isReward = isReward;
        this.loadId = loadId;
        this.transId = transId;
        this.userId = userId;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }
}
