// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the point of a tracking result; point reporting does nothing here.
package com.velrilio.sdk.point;

import java.util.HashMap;
import java.util.Map;

public class PointEntityWMTrack {
    private final Map<String, String> fields = new HashMap<>();
    private Map<String, String> options = new HashMap<>();

    public static PointEntityWMTrack WindTracking(String event, String category, String placementId, String adType) {
        PointEntityWMTrack point = new PointEntityWMTrack();
        point.fields.put("event", event);
        point.fields.put("category", category);
        point.setPlacement_id(placementId);
        point.fields.put("ad_type", adType);
        return point;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void commit() {
    }

    public void setAggr_appid(String value) {
        fields.put("aggr_appid", value);
    }

    public void setAggr_channel_id(String value) {
        fields.put("aggr_channel_id", value);
    }

    public void setAggr_placement_id(String value) {
        fields.put("aggr_placement_id", value);
    }

    public void setHttp_code(String value) {
        fields.put("http_code", value);
    }

    public void setIs_success(String value) {
        fields.put("is_success", value);
    }

    public void setLoad_id(String value) {
        fields.put("load_id", value);
    }

    public void setPlacement_id(String value) {
        fields.put("placement_id", value);
    }
}
