/*
 * Extends hc with a callback receiving a View together with a type string and an int, and a
 * callback receiving a float width and height.
 */
package com.bytedance.msdk.api.c.d.h;

import android.view.View;

public interface an extends hc {
    void d(View adView, String type, int adType);

    void d(float width, float height);
}
