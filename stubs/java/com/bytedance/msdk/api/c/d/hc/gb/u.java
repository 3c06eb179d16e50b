// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad that answers the adapter's c().
package com.bytedance.msdk.api.c.d.hc.gb;

public interface u {
    int d();
}
