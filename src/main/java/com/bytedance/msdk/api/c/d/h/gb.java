/*
 * A playback listener extending an, with five no-argument events, a progress callback taking two
 * longs, and an error callback.
 */
package com.bytedance.msdk.api.c.d.h;

import com.bytedance.msdk.api.d_2;

public interface gb extends com.bytedance.msdk.d.hc.an {
    void b();
    void c();
    void d();
    void d(long currentPosition, long duration);
    void d(d_2 error);
    void hc();
    void u();
}
