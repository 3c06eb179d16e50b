/*
 * An immutable set of int ad-slot settings plus a String-to-Integer map, built through the nested
 * builder d, whose setters chain and whose d() calls the protected constructor. Two static
 * factories sit on top of it. One wraps a config in com.bytedance.msdk.d.c.hc.d, and the other
 * copies each value of an SDK-side source object into a builder. Several builder fields land in
 * outer fields with a different name, so the constructor's mapping decides where a value ends up.
 */
package com.bytedance.msdk.api.c.d.h;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class tc {

    /**
     * A null config yields null instead of a wrapper, so callers must handle a null result.
     */
    public static com.bytedance.msdk.d.c.hc.d d(tc config) {
        if (null == config) {
            return null;
        }

        return new com.bytedance.msdk.d.c.hc.d(
                config
        );
    }

    /**
     * Each source getter feeds one builder setter, and source.d() becomes the slot type passed to
     * the builder constructor. A null source returns null. A null source.uo() makes the final map
     * setter throw NullPointerException from the HashMap copy.
     */
    public static tc d(com.bytedance.sdk.openadsdk.mediation.ad.d.hc.d.c source) {
        if (source == null) return null;

        d builder = new d(source.d())
                .d(source.hc())
                .tc(source.c())
                .tt(source.b())
                .b(source.tt())
                .c(source.tc())
                .u(source.mk())
                .an(source.an())
                .gb(source.h())
                .mk(source.u())
                .hc(source.mq())
                .h(source.gb())
                .d(source.uo());

        return builder.d();
    }

    public final int d;
    public final int hc;
    public final int mq;
    public final int b;
    public final int c;
    public final int u;
    public final int an;
    public final int h;
    public final int gb;
    public final int mk;
    public final int tt;
    public final int tc;
    public final int uo;
    public final Map<String, Integer> k;


    /**
     * Fields are cross-wired. For example, builder.hc(720) stores 720 in builder.tt, which lands
     * in outer mq. builder.b(3) goes to builder.tc and then to outer tt. The map reference k is
     * taken as is, without another copy.
     */
    protected tc(d builder) {
        d = builder.d;
        hc = builder.hc;
        b = builder.b;
        c = builder.c;
        u = builder.u;
        an = builder.an;
        h = builder.h;
        gb = builder.gb;
        k = builder.k;
        tt = builder.tc;
        tc = builder.mk;
        mk = builder.mq;
        mq = builder.tt;
        uo = builder.uo;
    }

    public static class d {
        protected int d;

        protected int hc;

        protected int tt;
        protected int tc;
        protected int mk;
        protected int mq;
        protected int uo;
        protected int b;
        protected int c;
        protected int u;
        protected int an;
        protected int h;
        protected int gb;
        /**
         * The constructor replaces this empty map with a fresh HashMap, and d(Map) also installs a
         * new HashMap, so a builder's k is a mutable HashMap.
         */
        protected Map<String, Integer> k = Collections.emptyMap();

        public d(int adSlotType) {
            this.d = adSlotType;
            k = new HashMap<>();
        }

        /**
         * The builder setters store into builder fields whose names differ from the setter names;
         * for example, hc(int) writes tt and b(int) writes tc.
         */
        public d d(int w) {
            this.hc = w;
            return this;
        }

        public d hc(int h) {
            this.tt = h;
            return this;
        }

        public d b(int retryCount) { this.tc = retryCount; return this; }
        public d c(int splashTimeout) { this.mk = splashTimeout; return this; }
        public d u(int bannerWidth) { this.mq = bannerWidth; return this; }

        public d an(int imageHeight) {
            this.an = imageHeight;
            return this;
        }

        public d h(int density) {
            this.gb = density;
            return this;
        }

        public d gb(int orientation) {
            this.h = orientation;
            return this;
        }

        public d tt(int timeoutMillis) {
            this.b = timeoutMillis;
            return this;
        }

        public d tc(int volume) {
            this.c = volume;
            return this;
        }

        public d mk(int imageWidth) {
            this.u = imageWidth;
            return this;
        }


        /**
         * Copies the given map, so later edits to networkIds do not reach configs built
         * afterwards; a null argument throws NullPointerException.
         */
        public d d(Map<String, Integer> networkIds) {
            this.k = new HashMap<>(networkIds);
            return this;
        }

        /**
         * This can be called more than once, and configs built from the same builder share one map
         * instance.
         */
        public tc d() {
            return new tc(this);
        }


    }

}
