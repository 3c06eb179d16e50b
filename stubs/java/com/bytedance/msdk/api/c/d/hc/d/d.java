// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a custom ad that has its own view.
package com.bytedance.msdk.api.c.d.hc.d;

import android.view.View;

public interface d {
    View d();
}
