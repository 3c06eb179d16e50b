// Stand-in for the WindMill ad SDK (com.velrilio.sdk): reports points (events) to the SDK's server; point reporting does nothing here.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.StrategyLoader;

public class PointReporter {
    public interface ExtraCallback {
        void onAddExtra(Object pointEntity);
    }

    public static void report(String event, WindMillAdRequest request, ExtraCallback callback) {
    }

    public static void report(String event, WindMillAdRequest request, AdStrategy strategy, StrategyLoader loader, ExtraCallback callback) {
    }

    public static void report(String event, String subEvent, WindMillAdRequest request, AdStrategy strategy, StrategyLoader loader,
                              int errorCode, String externalErrorCode, String message, ExtraCallback callback) {
    }
}
