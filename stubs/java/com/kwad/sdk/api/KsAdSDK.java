// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): keeps the app's config and reports a successful start.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        if (config == null || config.startCallback == null) {
            return;
        }
        if (config.appId == null || config.appId.isEmpty()) {
            config.startCallback.onFail(-1, "appId is empty");
        } else {
            config.startCallback.onSuccess();
        }
    }
}
