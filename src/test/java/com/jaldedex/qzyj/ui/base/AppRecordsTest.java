package com.jaldedex.qzyj.ui.base;

import com.google.gson.JsonObject;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.utils.EquipmentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRecordsTest {

    /** The app records its run when it starts (keeping the record id) and closes that record when it exits. */
    @Test
    public void startOpensAndExitClosesTheAppRecord() throws Exception {
        StartApp.launch();
        // Null until the server has the run; the device id must be this device's.
        StartApp.runUntil(() -> run() != null && run().get("deviceId").getAsString().equals(EquipmentInfo.getUUID()), 10_000);
        MyApp.exit();
        // closeTime appears only once the record is closed.
        StartApp.runUntil(() -> run().has("closeTime"), 10_000);
    }

    /** The server's record of the id MyApp keeps. */
    private static JsonObject run() {
        // Read on every call, so it is the id kept when the app started.
        String id = MyApp.getInstance().recordsId;
        return TestBackend.get().appRuns().stream().filter(r -> r.get("recordsId").getAsString().equals(id)).findFirst().orElse(null);
    }
}
