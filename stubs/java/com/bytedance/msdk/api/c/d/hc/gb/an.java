// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad that gives its view.
package com.bytedance.msdk.api.c.d.hc.gb;

import android.view.View;

public interface an {
    View d();
}
