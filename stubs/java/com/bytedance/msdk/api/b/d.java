// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the reward info a rewarded-ad listener receives.
package com.bytedance.msdk.api.b;

public class d {
}
