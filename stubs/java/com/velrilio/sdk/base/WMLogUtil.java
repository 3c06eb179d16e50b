// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the SDK's log.
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {
    public static final String TAG = "WindMill";
    public static boolean isEnableLog = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isEnableLog) Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isEnableLog) Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isEnableLog) Log.e(tag, msg);
    }
}
