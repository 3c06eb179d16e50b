// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: gives the filter the app sets on a placement's waterfall.
package com.velrilio.sdk.adcontrol;

public interface WaterfallFilterListener {
    Object getFilterConfig();
}
