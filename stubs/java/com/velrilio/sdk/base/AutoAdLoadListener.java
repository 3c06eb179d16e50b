// Stand-in for the WindMill ad SDK (com.velrilio.sdk): told about loads the SDK starts by itself.
package com.velrilio.sdk.base;

import com.velrilio.sdk.WindMillError;

public interface AutoAdLoadListener {
    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(WindMillError error, String placementId);
}
