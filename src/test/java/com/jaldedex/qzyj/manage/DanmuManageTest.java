package com.jaldedex.qzyj.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldedex.qzyj.bean.DanmuListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmuManageTest {

    @Test
    public void ticksEverySecondOnMainThreadOnlyWithBeanAndUntilStopped() {
        List<Thread> ticks = new ArrayList<>();
        DanmuManage manage = new DanmuManage();
        manage.setDanmuListener((bean, isEnd) -> ticks.add(Thread.currentThread()));
        manage.startPeriodicTask();
        // Without a bean, the task runs but reports nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks.size());

        manage.setBean(new DanmuListBean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One tick per second of looper time: 3 s gives 3 calls, all on the main thread.
        assertEquals(3, ticks.size());
        assertSame(Looper.getMainLooper().getThread(), ticks.get(0));

        manage.stopPeriodicTask();
        // After stop, more time adds no calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, ticks.size());
    }
}
