// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the part of a custom ad that gives its interaction type.
package com.bytedance.msdk.api.c.d.hc.gb;

public interface h {
    Integer d();
}
