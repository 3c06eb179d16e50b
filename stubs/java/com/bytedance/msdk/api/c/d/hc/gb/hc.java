// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad that gives its name, info and second view.
package com.bytedance.msdk.api.c.d.hc.gb;

import android.view.View;

public interface hc {
    String d();

    com.bytedance.msdk.api.c.d.h.u hc();

    View b();
}
