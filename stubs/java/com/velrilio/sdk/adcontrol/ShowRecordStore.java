// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: keeps reward ads' show records by load id.
package com.velrilio.sdk.adcontrol;

import java.util.HashMap;
import java.util.Map;

public class ShowRecordStore {
    private static final ShowRecordStore instance = new ShowRecordStore();
    private final Map<String, AdShowRecord> records = new HashMap<>();

    public static ShowRecordStore getInstance() {
        return instance;
    }

    public void put(String loadId, AdShowRecord record) {
        records.put(loadId, record);
    }

    public AdShowRecord get(String loadId) {
        return records.get(loadId);
    }

    public void remove(String loadId) {
        records.remove(loadId);
    }
}
