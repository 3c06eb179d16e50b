/*
 * A listener extending an, declaring six no-argument callbacks, one that receives reward info, and
 * one that receives a d_2 error.
 */
package com.bytedance.msdk.api.c.d.gb;

import com.bytedance.msdk.api.d_2;
import com.bytedance.msdk.d.hc.an;

public interface d extends an {

    void an();

    void b();

    void c();

    void d(com.bytedance.msdk.api.b.d rewardInfo);

    void i_();

    void j_();

    void u();

    void d(d_2 error);


}
