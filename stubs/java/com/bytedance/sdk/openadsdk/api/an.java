// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): its logger; logs to logcat.
package com.bytedance.sdk.openadsdk.api;

import android.util.Log;

public class an {
    public static void d(Throwable th) {
        Log.e("TTAdSdk", th.toString(), th);
    }
}
