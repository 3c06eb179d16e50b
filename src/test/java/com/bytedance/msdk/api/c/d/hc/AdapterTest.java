package com.bytedance.msdk.api.c.d.hc;

import static org.junit.Assert.*;

import android.app.Activity;

import com.bytedance.msdk.api.c.d.hc.gb.b;
import com.bytedance.msdk.api.c.d.hc.gb.c;
import com.bytedance.msdk.api.c.d.hc.gb.h;
import com.bytedance.msdk.api.c.d.hc.gb.u;

import org.junit.Test;

import java.lang.reflect.Field;

public class AdapterTest {
    private final hc_2 ad = new hc_2();

    /**
     * Sets a private field of the adapter by reflection, so each part can be swapped for a lambda.
     */
    private void part(String name, Object value) throws Exception {
        Field field = hc_2.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(ad, value);
    }

    @Test
    public void delegatesToItsParts() throws Exception {
        com.bytedance.sdk.openadsdk.w.b.hc.h dislike = new com.bytedance.sdk.openadsdk.w.b.hc.h();
        part("cb", (h) () -> 3);
        part("tt", (com.bytedance.msdk.api.c.d.hc.hc.d) () -> 5);
        part("yo", (u) () -> 2);
        part("mk", (c) activity -> dislike);
        part("e", (b) () -> true);
        assertEquals(Integer.valueOf(3), ad.an());
        assertEquals(2, ad.c());
        assertSame(dislike, ad.d((Activity) null));
        assertTrue(ad.jh());
    }

    /**
     * With none of its fields set, each call returns its fallback (null, -1, null) instead of
     * throwing, and a part that throws makes jh false.
     */
    @Test
    public void fallsBackWhenAPartIsMissingOrFails() throws Exception {
        assertNull(ad.an());
        assertEquals(-1, ad.c());
        assertNull(ad.d((Activity) null));
        part("tt", (com.bytedance.msdk.api.c.d.hc.hc.d) () -> 5);
        assertEquals(Integer.valueOf(5), ad.an());
        part("e", (b) () -> { throw new IllegalStateException(); });
        assertFalse(ad.jh());
    }
}
