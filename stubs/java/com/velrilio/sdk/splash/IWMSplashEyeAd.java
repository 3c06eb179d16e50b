// Stand-in for the WindMill ad SDK (com.velrilio.sdk): a splash ad's "eye" (small view kept after the splash; the blank network has none).
package com.velrilio.sdk.splash;

public interface IWMSplashEyeAd {
}
