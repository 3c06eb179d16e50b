// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): the base of an ad adapter, holding what the SDK hands it; an adapter overrides what it can give.
package com.bytedance.msdk.hc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.mediation.model.tc;

import java.util.List;
import java.util.Map;

public abstract class b {
    protected com.bytedance.msdk.api.c.d.h.hc d_4;
    protected com.bytedance.msdk.api.c.d.h.gb hc_3;
    protected com.bytedance.msdk.api.c.d.hc_2 b_3;
    protected com.bytedance.msdk.api.c.d.b.d an_3;

    public abstract boolean u();

    public abstract int c();

    // 无交互类型
    public Integer an() {
        return null;
    }

    public abstract String h();

    public abstract com.bytedance.msdk.api.c.d.h.u gb();

    public abstract com.bytedance.msdk.api.c.d.h.hc mq();

    public abstract View tt();

    public View tc() {
        return null;
    }

    public abstract com.bytedance.msdk.api.c.d.h.gb uo();

    public abstract com.bytedance.msdk.api.c.d.hc_2 k();

    public abstract com.bytedance.msdk.api.c.d.b.d e();

    public abstract void hc();

    public abstract void d(Activity activity, Object obj, String str);

    public abstract void d(ViewGroup parent);

    public void cb() {
    }

    public abstract void b();

    public void w() {
    }

    public void yo() {
    }

    public abstract void d();

    public abstract void d(Activity activity, com.bytedance.sdk.openadsdk.jh.d.hc.d.d interactionListener);

    public abstract com.bytedance.sdk.openadsdk.jh.d.hc.d.d rf();

    public abstract void mk();

    public boolean jh() {
        return false;
    }

    public abstract void d(Map<String, Object> map);

    public abstract void hc(Map<String, Object> map);

    public com.bytedance.sdk.openadsdk.w.b.hc.h d(Activity activity) {
        return null;
    }

    public abstract void d(Activity activity, ViewGroup viewGroup, List<View> clickableViews, List<View> creativeViews, List<View> transparentViews,
                           tc dualViewConfig, List<View> otherViews);

    protected void kb() {
    }
}
