// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a part an ad adapter may hold (named only as a field type).
package com.bytedance.msdk.api.c;

public class e {
}
