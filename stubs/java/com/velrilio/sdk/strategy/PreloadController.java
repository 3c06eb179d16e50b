// Stand-in for the WindMill ad SDK (com.velrilio.sdk): preloads strategies ahead of their turn (the blank network's strategies are not preloaded).
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMAdBaseAdapter;

public class PreloadController {
    public interface PreloadListener {
        void onPreloadSuccess(AdStrategy strategy, WMAdBaseAdapter adapter);

        void onPreloadFinish(AdStrategy strategy);

        void onPreloadFail(AdStrategy strategy, WMAdapterError error, String stage);
    }
}
