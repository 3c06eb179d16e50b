// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a part of a custom ad the adapter keeps (named only as a field type).
package com.bytedance.msdk.api.c.d.hc.gb;

public interface gb {
}
