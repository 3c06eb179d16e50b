// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the reward info of a rewarded ad.
package com.bytedance.msdk.api.b;

public class d {
}
