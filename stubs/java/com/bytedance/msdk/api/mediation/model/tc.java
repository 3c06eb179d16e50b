// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the dual-view config passed when a native ad is registered.
package com.bytedance.msdk.api.mediation.model;

public class tc {
}
