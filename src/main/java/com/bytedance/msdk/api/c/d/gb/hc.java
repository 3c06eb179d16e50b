/*
 * A callback with two no-argument notifications and an error notification carrying d_2.
 */
package com.bytedance.msdk.api.c.d.gb;

import com.bytedance.msdk.api.d_2;

public interface hc {

    void d();
    void hc();
    void d(d_2 error);

}
