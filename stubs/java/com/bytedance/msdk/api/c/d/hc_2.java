// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the custom-ad config a base adapter holds (a class named hc would clash with the package hc).
package com.bytedance.msdk.api.c.d;

public class hc_2 {
}
