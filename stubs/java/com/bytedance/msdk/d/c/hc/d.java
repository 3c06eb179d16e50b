// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the slot config made from a builder config tc; it keeps that config.
package com.bytedance.msdk.d.c.hc;

import com.bytedance.msdk.api.c.d.h.tc;

public class d {
    public final tc d;

    public d(tc config) {
        this.d = config;
    }
}
