// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the dislike handle an ad returns.
package com.bytedance.msdk.api.c;

public class hc {
}
