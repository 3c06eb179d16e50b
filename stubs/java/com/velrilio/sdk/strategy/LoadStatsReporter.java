// Stand-in for the WindMill ad SDK (com.velrilio.sdk): keeps the placements' custom info and reports load/show stats; reporters do nothing here.
package com.velrilio.sdk.strategy;

import java.util.HashMap;
import java.util.Map;

public class LoadStatsReporter {
    private static final LoadStatsReporter instance = new LoadStatsReporter();
    private final Map<String, Map<String, String>> placementCustomInfo = new HashMap<>();

    public static LoadStatsReporter getInstance() {
        return instance;
    }

    public void putPlacementCustomInfo(String placementId, Map<String, String> customInfo) {
        placementCustomInfo.put(placementId, customInfo);
    }

    public Map<String, String> getPlacementCustomInfo(String placementId) {
        return placementCustomInfo.get(placementId);
    }

    public Map<String, Object> getCustomInfo() {
        return null;
    }

    public void report(int type, String placementId, AdStrategy strategy, String requestId) {
    }
}
