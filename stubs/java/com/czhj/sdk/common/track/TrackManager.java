// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: sends tracking URLs; here trackers do nothing.
package com.czhj.sdk.common.track;

import com.czhj.volley.NetworkResponse;
import com.czhj.volley.VolleyError;

public class TrackManager {
    public interface Listener {
        void onSuccess(AdTracker tracker, NetworkResponse response);

        void onErrorResponse(AdTracker tracker, VolleyError error);
    }

    /**
     * Sends nothing and never calls the listener in this stub, unlike the library, which reports
     * each tracker's success or error.
     */
    public static void sendTracking(AdTracker tracker, BaseMacroCommon macro, boolean retry, boolean inQueue, Listener listener) {
    }
}
