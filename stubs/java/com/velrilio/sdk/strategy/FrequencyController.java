// Stand-in for the WindMill ad SDK (com.velrilio.sdk): counts how often each network's ad was shown.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.models.FreEntity;

import java.util.HashMap;
import java.util.Map;

public class FrequencyController {
    private static final FrequencyController instance = new FrequencyController();
    private final Map<String, Integer> showCounts = new HashMap<>();

    public static FrequencyController getInstance() {
        return instance;
    }

    public void record(FreEntity entity) {
        String key = entity.getKey();
        Integer count = showCounts.get(key);
        showCounts.put(key, count == null ? 1 : count + 1);
    }
}
