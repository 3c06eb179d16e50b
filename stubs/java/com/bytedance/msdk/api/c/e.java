// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): a bidding part an adapter may hold.
package com.bytedance.msdk.api.c;

public class e {
}
