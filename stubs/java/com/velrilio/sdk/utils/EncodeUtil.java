// Stand-in for the WindMill ad SDK (com.velrilio.sdk): encodes a price put into a win/loss URL.
package com.velrilio.sdk.utils;

import android.util.Base64;

public class EncodeUtil {
    public static String getEncodePrice(String price) {
        return Base64.encodeToString(String.valueOf(price).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
