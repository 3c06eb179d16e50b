/*
 * Declares what an ad object exposes to its callers. It has string, int, double and boolean
 * accessors, an SDK-side object, a list of strings and a request-metadata object. It also has
 * entry points that take an Activity or a Dialog, one that registers an interaction listener, and
 * one that binds a ViewGroup with three View lists and a display config.
 */
package com.bytedance.msdk.api.c.d.d;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.mediation.model.tc;
import com.bytedance.sdk.openadsdk.w.b.hc.h;

import java.util.List;
import java.util.Map;

public interface b {
    String b();
    String c();
    String d();
    String h();
    String hc();
    int gb();
    int tt();
    double u();
    boolean mk();
    com.bytedance.sdk.openadsdk.w.b.hc.c mq();
    List<String> an();
    com.bytedance.msdk.api.c.d.h.d tc();
    h hc(Activity activity);
    h hc(Dialog dialog, Integer[] buttonIds);
    void d(Dialog dialog, Integer[] ids);
    com.bytedance.msdk.api.c.hc d(Activity act, Map<String, Object> map);
    void d(Activity activity, com.bytedance.sdk.openadsdk.jh.d.hc.d.d listener);
    com.bytedance.msdk.api.c.hc d(Activity activity);
    /**
     * The last parameter is the mediation.model tc, not the builder-backed tc class in package h.
     */
    void d(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, List<View> closeView, tc config);
}
