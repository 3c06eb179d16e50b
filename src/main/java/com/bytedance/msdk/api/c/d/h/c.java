/*
 * A load callback that hands over either a d_2 error or a list of loaded b ads.
 */
package com.bytedance.msdk.api.c.d.h;

import com.bytedance.msdk.api.d_2;

import java.util.List;

public interface c {

    void d(d_2 adError);
    void d(List<com.bytedance.msdk.hc.b> ads);
}
