// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the dual view config of a native ad.
package com.bytedance.msdk.api.mediation.model;

public class tc {
}
