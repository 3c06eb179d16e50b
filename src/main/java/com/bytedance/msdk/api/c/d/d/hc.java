/*
 * A two-method callback: a no-argument notification and an error variant carrying d_2.
 */
package com.bytedance.msdk.api.c.d.d;

import com.bytedance.msdk.api.d_2;

public interface hc {

    void d();

    void d(d_2 error);

}
