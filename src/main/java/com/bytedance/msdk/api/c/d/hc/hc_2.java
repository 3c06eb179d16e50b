/*
 * An ad object extending b that answers most queries by delegating to optional helper fields. When
 * a helper is null, it falls back to the superclass or to a fixed value such as null or -1. The
 * only state written here is the interaction listener, which d(Activity, listener) stores and rf()
 * returns. Several lifecycle overrides are empty or only call super.
 */
package com.bytedance.msdk.api.c.d.hc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.mediation.model.tc;
import com.bytedance.msdk.api.c.d.hc.gb.an;
import com.bytedance.msdk.api.c.d.hc.gb.c;
import com.bytedance.msdk.api.c.d.hc.gb.gb;
import com.bytedance.msdk.api.c.d.hc.gb.h;
import com.bytedance.msdk.api.c.d.hc.gb.hc;
import com.bytedance.msdk.api.c.d.hc.gb.u;
import com.bytedance.msdk.api.c.e;
import com.bytedance.msdk.hc.b;

import java.util.List;
import java.util.Map;

public class hc_2 extends b {
    private com.bytedance.msdk.api.c.d.hc.hc.d tt;
    private an uo;
    private c mk;
    private e mq;
    private hc w;
    private u yo;
    private com.bytedance.msdk.api.c.d.hc.gb.b e;
    private h cb;
    private gb k;
    private com.bytedance.sdk.openadsdk.jh.d.hc.d.d tc;

    @Override
    public boolean u() {
        return false;
    }
    @Override
    public int c() {
        // -1 is the result when yo is absent.
        return yo != null ? yo.d() : -1;
    }
    @Override
    public final Integer an() {
        // Priority order: cb first, then tt, then the superclass; cb wins even when tt is also
        // set.
        if (cb != null) {
            return cb.d();
        }
        if (tt != null) {
            return tt.b();
        }
        return super.an();
    }

    @Override
    public String h() {
        // h() and gb() both read from w and return null when w is absent.
        if (w != null) {
            return w.d();
        }
        return null;
    }
    @Override
    public com.bytedance.msdk.api.c.d.h.u gb() {
        if (w != null) {
            return w.hc();
        }
        return null;
    }
    @Override
    public com.bytedance.msdk.api.c.d.h.hc mq() {
        return d_4;
    }
    @Override
    public View tt() {
        // Only the d.d variant of tt supplies the view; otherwise uo does, and the result is null
        // when neither applies.
        if (tt != null && tt instanceof com.bytedance.msdk.api.c.d.hc.d.d) {
            return ((com.bytedance.msdk.api.c.d.hc.d.d) tt).d();
        }
        if (uo != null) {
            return uo.d();
        }
        return null;

    }
    @Override
    public View tc() {
        // Unlike h(), this falls back to the superclass rather than to null.
        if (w != null) {
            return w.b();
        }
        return super.tc();
    }
    @Override
    public com.bytedance.msdk.api.c.d.h.gb uo() {
        return hc_3;
    }
    @Override
    public com.bytedance.msdk.api.c.d.hc_2 k() {
        return b_3;
    }
    @Override
    public com.bytedance.msdk.api.c.d.b.d e() {
        return an_3;
    }
    @Override
    public void hc() {

    }
    @Override
    public void d(Activity activity, Object obj, String str) {
        // Does nothing unless tt is the hc.hc.hc variant; obj and str are not read.
        if (tt != null && tt instanceof com.bytedance.msdk.api.c.d.hc.hc.hc) {
            ((com.bytedance.msdk.api.c.d.hc.hc.hc) tt).d(activity);
        }
    }
    @Override
    public void d(final ViewGroup parent) {
        // Does nothing unless tt is the tc.d variant, which receives the parent container.
        if (tt != null  && tt instanceof com.bytedance.msdk.api.c.d.hc.tc.d) {
            ((com.bytedance.msdk.api.c.d.hc.tc.d) tt).d(parent);

        }
    }
    @Override
    public void cb() {
        super.cb();
    }
    @Override
    public void b() {

    }
    @Override
    public void w() {
        super.w();
    }
    @Override
    public void yo() {
        super.yo();
    }
    @Override
    public void d() {

    }
    @Override
    public void d(Activity activity, com.bytedance.sdk.openadsdk.jh.d.hc.d.d interactionListener) {
        // Replaces any earlier listener; the activity is not kept.
        this.tc = interactionListener;
    }
    @Override
    public com.bytedance.sdk.openadsdk.jh.d.hc.d.d rf() {
        return tc;
    }
    @Override
    public void mk() {

    }
    @Override
    public boolean jh() {
        // An exception from e.d() is swallowed and the superclass answer is used, the same as when
        // e is null.
        try {
            if (e != null) {
                return e.d();
            }
        } catch (Exception ignored) {
        }
        return super.jh();
    }
    @Override
    public void d(Map<String, Object> map) {
        if (map == null) return;
        try {
            // 读取竞败原因，但不作进一步处理
            Object code = map.get("bidding_lose_reason_NUM");
            // Only an Integer value passes this check; a missing key or another type falls through
            // with no effect.
            if (code instanceof Integer) {
                ((Integer) code).intValue();
            }
        } catch (Exception ignored) {
        }
    }
    @Override
    public void hc(Map<String, Object> map) {
        // kb() runs once for each of tt and mq that is set, so one call can run it twice; the map
        // argument is not read.
        if (tt != null) {
            kb();
        }
        if (mq != null) {
            kb();
        }
    }
    @Override
    public com.bytedance.sdk.openadsdk.w.b.hc.h d(Activity activity) {
        // mk takes priority; without it, the superclass produces the result.
        if (mk != null) {
            return mk.d(activity);
        }
        return super.d(activity);
    }

    @Override
    public void d(Activity activity, ViewGroup viewGroup, List<View> clickableViews, List<View> creativeViews, List<View> transparentViews,
                  tc dualViewConfig, List<View> otherViews) {

    }
}
