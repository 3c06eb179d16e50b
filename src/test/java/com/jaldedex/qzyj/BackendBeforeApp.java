package com.jaldedex.qzyj;

import com.jaldedex.qzyj.net.HttpUtils;

import okhttp3.Dispatcher;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowLog;

/** Starts the stand-in backend before Robolectric creates MyApp, whose onCreate already posts system/openApp through HttpUtils.
 * Before that, the calls the test before left on their way are answered: their log lines are cleared and what they post to the
 * main looper is dropped with it, so no late reply is taken for this test's. */
public class BackendBeforeApp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        TestBackend.get();
        Dispatcher calls = HttpUtils.okHttpClient.dispatcher();
        // Waits at most 10 s for the previous test's calls to finish. After that, setup goes on
        // anyway.
        long end = System.currentTimeMillis() + 10_000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without clearing the log.
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLog.clear();
    }
}
