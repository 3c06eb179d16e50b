// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the object an adapter's e() returns (named only as a type).
package com.bytedance.msdk.api.c.d.b;

public class d {
}
