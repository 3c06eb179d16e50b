// Stand-in for the WindMill ad SDK (com.velrilio.sdk): one native ad; here a blank express ad whose view is an empty View.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

/**
 * Title and description are empty strings and getAppInfo gives null, whereas a native ad served by
 * a real network carries its creative's text.
 */
public class WMNativeAdData {
    public interface AppInfo {
        String getAppName();
    }

    public interface NativeAdInteractionListener {
        void onADClicked(AdInfo adInfo);

        void onADExposed(AdInfo adInfo);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    private final Context context;
    private final AdInfo adInfo;
    private NativeAdInteractionListener interactionListener;
    private View expressAdView;

    public WMNativeAdData(Context context, String placementId) {
        this.context = context;
        this.adInfo = new AdInfo(placementId);
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    public boolean isExpressAd() {
        return true;
    }

    // 渲染：空白视图，显示到窗口上即算曝光
    public void render() {
        expressAdView = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (interactionListener != null) {
                    interactionListener.onADExposed(adInfo);
                }
            }
        };
        if (interactionListener != null) {
            interactionListener.onADRenderSuccess(adInfo, expressAdView, 0, 0);
        }
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public AppInfo getAppInfo() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public int getAdPatternType() {
        return 0;
    }

    public void destroy() {
        interactionListener = null;
        expressAdView = null;
    }
}
