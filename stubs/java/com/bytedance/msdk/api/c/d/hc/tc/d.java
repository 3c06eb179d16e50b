// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a custom ad shown in a container.
package com.bytedance.msdk.api.c.d.hc.tc;

import android.view.ViewGroup;

public interface d {
    void d(ViewGroup parent);
}
