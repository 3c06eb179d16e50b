// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: a listener of an ad controller's ad.
package com.velrilio.sdk.adcontrol;

public interface AdListener {
}
