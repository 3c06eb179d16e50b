// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the connector an ad controller implements.
package com.velrilio.sdk.base;

public interface WMAdConnector extends WMAdBaseConnector {
}
