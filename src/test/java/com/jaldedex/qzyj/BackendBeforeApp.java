package com.jaldedex.qzyj;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Starts the stand-in backend before Robolectric creates MyApp, whose onCreate already posts system/openApp through HttpUtils. */
public class BackendBeforeApp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        TestBackend.get();
    }
}
