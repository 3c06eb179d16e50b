// Stand-in for the WindMill ad SDK (com.velrilio.sdk): posts show/reward records to the app's reward server; reporters do nothing here.
package com.velrilio.sdk.strategy;

import com.czhj.volley.VolleyError;

public class ServerRequest {
    public interface ServerResponseListener {
        void onSuccess();

        void onError(VolleyError error);
    }

    public static void send(String url, String body, ServerResponseListener listener) {
    }
}
