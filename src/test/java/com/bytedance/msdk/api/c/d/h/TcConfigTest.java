package com.bytedance.msdk.api.c.d.h;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.mediation.ad.d.hc.d.c;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class TcConfigTest {

    @Test
    public void buildsConfigFromSource() {
        // Each getter returns a different number, so a field filled from the wrong getter shows up
        // as a value in the wrong place of the array.
        c source = new c() {
            public int d() { return 1; }
            public int hc() { return 2; }
            public int b() { return 3; }
            public int c() { return 4; }
            public int u() { return 5; }
            public int an() { return 6; }
            public int h() { return 7; }
            public int gb() { return 8; }
            public int tt() { return 9; }
            public int tc() { return 10; }
            public int mk() { return 11; }
            public int mq() { return 12; }
            public Map<String, Integer> uo() { return Collections.singletonMap("pangle", 13); }
        };
        tc config = tc.d(source);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[]{config.d, config.hc, config.b,
                config.c, config.u, config.an, config.h, config.gb, config.tt, config.tc, config.mk, config.mq});
        assertEquals(Collections.singletonMap("pangle", 13), config.k);
        // A null source gives a null config instead of an exception.
        assertNull(tc.d((c) null));
    }
}
