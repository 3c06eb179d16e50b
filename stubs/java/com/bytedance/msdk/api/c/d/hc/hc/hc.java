// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a custom ad shown on an activity.
package com.bytedance.msdk.api.c.d.hc.hc;

import android.app.Activity;

public interface hc {
    void d(Activity activity);
}
