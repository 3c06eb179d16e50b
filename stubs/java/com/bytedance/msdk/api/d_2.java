// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the ad error handed to listeners.
package com.bytedance.msdk.api;

public class d_2 {
}
