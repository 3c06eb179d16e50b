// Stand-in for the WindMill ad SDK (com.velrilio.sdk): keeps loaded network adapters alive while their ads are in use.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.custom.WMAdBaseAdapter;

import java.util.HashSet;
import java.util.Set;

public class AdapterPool {
    private static final AdapterPool instance = new AdapterPool();
    private final Set<WMAdBaseAdapter> adapters = new HashSet<>();

    public static AdapterPool getInstance() {
        return instance;
    }

    public void add(WMAdBaseAdapter adapter) {
        adapters.add(adapter);
    }

    public void retain(WMAdBaseAdapter adapter) {
        adapters.add(adapter);
    }

    public void remove(WMAdBaseAdapter adapter) {
        adapters.remove(adapter);
    }

    public void release(WMAdBaseAdapter adapter) {
        adapters.remove(adapter);
    }
}
