// Stand-in for the WindMill ad SDK (com.velrilio.sdk): what the app is told about a loaded/shown ad.
package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

public class AdInfo {
    private String placementId;
    private String networkPlacementId;
    private int networkId;
    private String networkName;
    private String groupId;
    private String eCPM = "0";
    private String loadId;
    private int adType;
    private Map<String, Object> networkOption = new HashMap<>();

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public AdInfo(AdStrategy strategy) {
        this.placementId = strategy.getPlacementId();
        this.networkPlacementId = strategy.getThirdPlacementId();
        this.networkId = strategy.getChannelId();
        this.networkName = strategy.getChannelName();
        this.groupId = strategy.getGroupId();
        this.eCPM = strategy.getEcpm();
        this.loadId = strategy.getLoadId();
        fillNetWorkOption(strategy.getNetworkOption());
    }

    public void fillData(WindMillAdRequest request) {
        this.placementId = request.getPlacementId();
        this.loadId = request.getLoadId();
        this.adType = request.getAdType();
    }

    public void fillNetWorkOption(Map<String, Object> option) {
        if (option != null) {
            networkOption = new HashMap<>(option);
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getAbFlag() {
        return 0;
    }

    public int getLoadPriority() {
        return 1;
    }

    public int getPlayPriority() {
        return 1;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getCurrency() {
        return "CNY";
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getLoadId() {
        return loadId;
    }

    public int getAdType() {
        return 0;
    }

    public int getNetwork_adType() {
        return adType;
    }

    public int getBidType() {
        return 0;
    }

    public int getAdSourceIndex() {
        return 0;
    }
}
