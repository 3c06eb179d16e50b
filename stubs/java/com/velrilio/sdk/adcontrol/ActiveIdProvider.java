// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: the id of this active user session, sent with reports.
package com.velrilio.sdk.adcontrol;

import java.util.UUID;

public class ActiveIdProvider {
    private static final ActiveIdProvider instance = new ActiveIdProvider();
    private final String activeId = UUID.randomUUID().toString();

    public static ActiveIdProvider getInstance() {
        return instance;
    }

    public String getActiveId() {
        return activeId;
    }
}
