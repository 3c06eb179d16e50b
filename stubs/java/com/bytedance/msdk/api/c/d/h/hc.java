// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the base of the custom ad listeners.
package com.bytedance.msdk.api.c.d.h;

public interface hc {
}
