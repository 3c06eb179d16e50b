// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): what an adapter's gb() returns (named only as a type).
package com.bytedance.msdk.api.c.d.h;

public class u {
}
