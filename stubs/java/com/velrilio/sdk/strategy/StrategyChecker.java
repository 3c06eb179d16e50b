// Stand-in for the WindMill ad SDK (com.velrilio.sdk): checks a ready strategy may still be shown.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillError;

public class StrategyChecker {
    public static WindMillError check(AdStrategy strategy, Object filterConfig) {
        if (strategy.isExpired()) {
            return WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
        }
        return null;
    }
}
