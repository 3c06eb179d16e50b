// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: macros put into tracking URLs.
package com.czhj.sdk.common.track;

import java.util.HashMap;
import java.util.Map;

public class BaseMacroCommon {
    private final Map<String, String> macros = new HashMap<>();

    public void addMarcoKey(String key, String value) {
        macros.put(key, value);
    }
}
