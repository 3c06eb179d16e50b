/*
 * A callback contract extending an, with an error callback carrying d_2 and two callbacks that
 * each receive a View.
 */
package com.bytedance.msdk.api.c.d.d;

import android.view.View;

import com.bytedance.msdk.api.d_2;
import com.bytedance.msdk.d.hc.an;

public interface d extends an {

    void d(d_2 error);

    void f_();

    void d(View adView);

    void hc(View adView);
}
