/*
 * A default lookup from an ad of type b to a View that always yields null.
 */
package com.bytedance.msdk.api.c.d.d;

import android.view.View;

public class c {
    public View d(b adapter) {
        return null;
    }
}
