// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: device and user metadata.
package com.czhj.sdk.common;

import android.view.View;
import android.view.WindowInsets;

public class ClientMetadata {
    private static final ClientMetadata instance = new ClientMetadata();
    private static String userId;
    private WindowInsets windInsets;

    public static ClientMetadata getInstance() {
        return instance;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUid() {
        return userId;
    }

    public void setWindInsets(WindowInsets insets) {
        windInsets = insets;
    }

    /**
     * Always "1.0" in this stub, unlike the library, which gives the host app's own version.
     */
    public String getAppVersion() {
        return "1.0";
    }
}
