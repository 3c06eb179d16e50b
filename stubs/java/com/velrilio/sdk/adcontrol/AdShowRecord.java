// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: a reward ad's show, to be confirmed to the app's reward server.
package com.velrilio.sdk.adcontrol;

import org.json.JSONObject;

public class AdShowRecord {
    private final JSONObject body;
    private final String showUrl;
    private final String rewardUrl;
    private int status;

    public AdShowRecord(JSONObject body, String showUrl, String rewardUrl) {
        this.body = body;
        this.showUrl = showUrl;
        this.rewardUrl = rewardUrl;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    // 有奖励回调地址时由服务端发奖励
    public int getRewardType() {
        return rewardUrl != null ? 1 : 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
