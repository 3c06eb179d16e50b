/*
 * Checks SafeExecutor.runSafely under Robolectric. A block's value is returned as is. When the
 * block throws, the failure is reported to GlobalInfo's monitor: with a message given it is then
 * swallowed and null is returned, and without one it is rethrown. In a debuggable app a
 * DebugCrashException is thrown instead and nothing is reported, and setting enable_monitor to 0
 * stops reports entirely. The monitor and settings are shared global state, so setUp clears the
 * reports and the debuggable flag, and tearDown removes enable_monitor.
 */
package com.ss.android.downloadlib.exception;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ss.android.download.api.monitor.DownloadMonitor;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeExecutorTest {
    /**
     * Taken once from GlobalInfo; the tests read its reports list directly to see what runSafely
     * reported.
     */
    private final DownloadMonitor monitor = GlobalInfo.getMonitor();
    private final IllegalStateException boom = new IllegalStateException("boom");
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears FLAG_DEBUGGABLE on the shared application info so failures take the report path;
        // the debuggable test sets the flag again itself.
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        GlobalInfo.setContext(context);
        monitor.reports.clear();
    }

    @After
    public void tearDown() {
        GlobalInfo.getSettings().remove("enable_monitor");
    }

    @Test
    public void runsTheBlock() {
        assertEquals("ok", SafeExecutor.runSafely(() -> "ok"));
        assertTrue(monitor.reports.isEmpty());
    }

    @Test
    public void failureWithMessageIsReportedToTheMonitorAndSwallowed() throws Exception {
        // With false and a message, the failure is swallowed and null returned. The report's msg
        // is the given message, and its stack holds the exception text.
        assertNull(SafeExecutor.runSafely(false, "load failed", () -> { throw boom; }));
        JSONObject report = monitor.reports.get(0);
        assertEquals("load failed", report.getString("msg"));
        assertTrue(report.getString("stack").contains("boom"));
    }

    @Test
    public void failureWithoutMessageIsReportedAndRethrown() {
        try {
            // The cast to Runnable selects the overload that takes a Runnable rather than a
            // value-returning block.
            SafeExecutor.runSafely((Runnable) () -> { throw boom; });
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        // With no message supplied, the report's msg falls back to the exception's own message,
        // "boom".
        assertEquals("boom", monitor.reports.get(0).optString("msg"));
    }

    @Test
    public void debuggableAppCrashesWithDebugCrashException() {
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            SafeExecutor.runSafely((Runnable) () -> { throw boom; });
            fail();
        } catch (DebugCrashException e) {
            // The original exception is carried as the cause, so the crash still shows the real
            // failure.
            assertSame(boom, e.getCause());
        }
        assertTrue(monitor.reports.isEmpty());
    }

    @Test
    public void disabledMonitorReportsNothing() throws Exception {
        // The setting is cleared again in tearDown so it cannot disable reports for later tests.
        GlobalInfo.getSettings().put("enable_monitor", 0);
        assertNull(SafeExecutor.runSafely(false, "load failed", () -> { throw boom; }));
        assertTrue(monitor.reports.isEmpty());
    }
}
