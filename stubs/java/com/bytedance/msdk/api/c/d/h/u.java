// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the native ad app info.
package com.bytedance.msdk.api.c.d.h;

public class u {
}
