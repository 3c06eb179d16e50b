// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the loaded custom ad an adapter wraps.
package com.bytedance.msdk.api.c.d.hc.hc;

public interface d {
    Integer b();
}
