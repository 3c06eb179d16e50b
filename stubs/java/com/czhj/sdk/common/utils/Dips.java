// Stand-in for the Sigmob common library (com.czhj) that the WindMill ad SDK ships: dip to pixel conversion.
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class Dips {
    public static int dipsToIntPixels(float dips, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    public static int asIntPixels(float dips, Context context) {
        return dipsToIntPixels(dips, context);
    }
}
