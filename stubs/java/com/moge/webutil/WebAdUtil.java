// Stand-in for the moge web-ad helper (com.moge.webutil): no ad network, so the ad page is a blank page shown in the given WebView.
package com.moge.webutil;

import android.content.Context;
import android.webkit.WebView;

import com.moge.webutil.myiterface.PromoteWebInitListener;

public class WebAdUtil {
    private static final WebAdUtil instance = new WebAdUtil();
    private String adsUrl;

    public static WebAdUtil getInstance() {
        return instance;
    }

    public void init(Context context, PromoteWebInitListener listener) {
        adsUrl = "about:blank";
        listener.initSuccess(adsUrl);
    }

    public void initWebView(WebView webView) {
        if (webView != null && adsUrl != null) {
            webView.loadUrl(adsUrl);
        }
    }
}
