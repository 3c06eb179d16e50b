// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the ad extra info a base adapter holds.
package com.bytedance.msdk.api.c.d.b;

public class d {
}
