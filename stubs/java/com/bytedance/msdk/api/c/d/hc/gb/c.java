// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad that answers the adapter's d(Activity).
package com.bytedance.msdk.api.c.d.hc.gb;

import android.app.Activity;

public interface c {
    com.bytedance.sdk.openadsdk.w.b.hc.h d(Activity activity);
}
