// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the object an adapter's k() returns (a class named hc would clash with the package hc).
package com.bytedance.msdk.api.c.d;

public class hc_2 {
}
