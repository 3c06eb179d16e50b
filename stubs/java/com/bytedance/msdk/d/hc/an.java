// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the base of the ad listeners.
package com.bytedance.msdk.d.hc;

public interface an {
}
