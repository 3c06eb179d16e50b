// Stand-in for the WindMill ad SDK (com.velrilio.sdk): one show of a network's ad, for frequency counting.
package com.velrilio.sdk.models;

public class FreEntity {
    private final int channelId;
    private final String placementId;
    private final String networkPlacementId;

    public FreEntity(int channelId, String placementId, String networkPlacementId) {
        this.channelId = channelId;
        this.placementId = placementId;
        this.networkPlacementId = networkPlacementId;
    }

    public String getKey() {
        return placementId + ":" + channelId + ":" + networkPlacementId;
    }
}
