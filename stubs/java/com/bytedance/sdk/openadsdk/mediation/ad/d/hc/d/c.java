// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the slot values of a mediation ad config.
package com.bytedance.sdk.openadsdk.mediation.ad.d.hc.d;

import java.util.Map;

public interface c {
    int d();

    int hc();

    int b();

    int c();

    int u();

    int an();

    int h();

    int gb();

    int tt();

    int tc();

    int mk();

    int mq();

    Map<String, Integer> uo();
}
