// Stand-in for the WindMill ad SDK (com.velrilio.sdk): told when an ad network is initialised.
package com.velrilio.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int networkId, Object initInstance);

    void onNetworkInitSuccess(int networkId);

    void onNetworkInitFailed(int networkId, int errorCode, String message);
}
