// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): what a native ad's d(Activity...) calls return (named only as a type).
package com.bytedance.msdk.api.c;

public class hc {
}
