// Stand-in for the moge web-ad helper (com.moge.webutil): init result callback.
package com.moge.webutil.myiterface;

public interface PromoteWebInitListener {
    void initError(String error);

    void initSuccess(String adsUrl);
}
