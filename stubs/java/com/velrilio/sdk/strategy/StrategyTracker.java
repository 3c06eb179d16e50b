// Stand-in for the WindMill ad SDK (com.velrilio.sdk): sends win/loss URLs; trackers do nothing here.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillAdRequest;

public class StrategyTracker {
    public static void sendUrl(String url, String event, AdStrategy strategy, WindMillAdRequest request) {
    }
}
