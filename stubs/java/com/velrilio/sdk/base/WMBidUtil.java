// Stand-in for the WindMill ad SDK (com.velrilio.sdk): bid result maps handed to networks.
package com.velrilio.sdk.base;

import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

public class WMBidUtil {
    public static final String ECPM = "ecpm";
    public static final String WIN_ECPM = "win_ecpm";
    public static final String WINNER_ECPM = "winner_ecpm";
    public static final String WINNER_CHANNEL = "winner_channel";
    public static final String WINNER_BIDFLOOR = "winner_bidfloor";
    public static final String AD_USERNAME = "ad_username";
    public static final String AD_TITLE = "ad_title";
    public static final String MATERIAL_TYPE = "material_type";

    public static Map<String, Object> getXBiddingInfo() {
        return null;
    }

    public static Map<String, Object> getWinOriginalBidInfo(AdStrategy winStrategy, AdStrategy secondStrategy, AdStrategy strategy) {
        Map<String, Object> map = new HashMap<>();
        map.put(WINNER_CHANNEL, String.valueOf(winStrategy.getChannelId()));
        map.put(WINNER_ECPM, winStrategy.getEcpm());
        if (secondStrategy != null) {
            map.put(ECPM, secondStrategy.getEcpm());
        }
        return map;
    }

    public static Map<String, Object> getLossOriginalBidInfo(AdStrategy winStrategy, AdStrategy secondStrategy, AdStrategy strategy) {
        Map<String, Object> map = new HashMap<>();
        if (winStrategy != null) {
            map.put(WINNER_CHANNEL, String.valueOf(winStrategy.getChannelId()));
            map.put(WINNER_ECPM, winStrategy.getEcpm());
        }
        map.put(ECPM, strategy.getEcpm());
        return map;
    }
}
