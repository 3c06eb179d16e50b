// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad asked by the adapter's jh().
package com.bytedance.msdk.api.c.d.hc.gb;

public interface b {
    boolean d();
}
