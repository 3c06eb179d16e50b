// Stand-in for the WindMill ad SDK (com.velrilio.sdk): one point (event) of the SDK's reporting; point reporting does nothing here.
package com.velrilio.sdk.point;

import java.util.HashMap;
import java.util.Map;

public class PointEntityWind {
    private final Map<String, String> fields = new HashMap<>();
    private Map<String, String> options = new HashMap<>();

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public String getSdk_operation_bid_type() {
        return fields.get("sdk_operation_bid_type");
    }

    public void setAb_test(String value) {
        fields.put("ab_test", value);
    }

    public void setAd_position_custom_info(String value) {
        fields.put("ad_position_custom_info", value);
    }

    public void setAdapter_version(String value) {
        fields.put("adapter_version", value);
    }

    public void setCall_source(String value) {
        fields.put("call_source", value);
    }

    public void setConcurrent_count(String value) {
        fields.put("concurrent_count", value);
    }

    public void setCurrency_coefficient(String value) {
        fields.put("currency_coefficient", value);
    }

    public void setCustom_info(String value) {
        fields.put("custom_info", value);
    }

    public void setEcpm(String value) {
        fields.put("ecpm", value);
    }

    public void setExchange_rate(String value) {
        fields.put("exchange_rate", value);
    }

    public void setExecution_scene(String value) {
        fields.put("execution_scene", value);
    }

    public void setExperiment_id(String value) {
        fields.put("experiment_id", value);
    }

    public void setFeed_cnt(String value) {
        fields.put("feed_cnt", value);
    }

    public void setGdpr_filters(String value) {
        fields.put("gdpr_filters", value);
    }

    public void setGroup_id(String value) {
        fields.put("group_id", value);
    }

    public void setHb_id(String value) {
        fields.put("hb_id", value);
    }

    public void setHigher_price(String value) {
        fields.put("higher_price", value);
    }

    public void setInit_filters(String value) {
        fields.put("init_filters", value);
    }

    public void setInterval_filters(String value) {
        fields.put("interval_filters", value);
    }

    public void setIs_enter_sdk(String value) {
        fields.put("is_enter_sdk", value);
    }

    public void setIs_out_sdk(String value) {
        fields.put("is_out_sdk", value);
    }

    public void setLoad_count(String value) {
        fields.put("load_count", value);
    }

    public void setLoad_id(String value) {
        fields.put("load_id", value);
    }

    public void setLoad_model(String value) {
        fields.put("load_model", value);
    }

    public void setLoad_type(String value) {
        fields.put("load_type", value);
    }

    public void setLoading_filters(String value) {
        fields.put("loading_filters", value);
    }

    public void setNetwork_version(String value) {
        fields.put("network_version", value);
    }

    public void setOffer_id(String value) {
        fields.put("offer_id", value);
    }

    public void setPlacement_id(String value) {
        fields.put("placement_id", value);
    }

    public void setPlatform_trans_id(String value) {
        fields.put("platform_trans_id", value);
    }

    public void setPldempty_filters(String value) {
        fields.put("pldempty_filters", value);
    }

    public void setReward_action(String value) {
        fields.put("reward_action", value);
    }

    public void setRule_id(String value) {
        fields.put("rule_id", value);
    }

    public void setScene_desc(String value) {
        fields.put("scene_desc", value);
    }

    public void setScene_id(String value) {
        fields.put("scene_id", value);
    }

    public void setSdk_operation_bid_type(String value) {
        fields.put("sdk_operation_bid_type", value);
    }

    public void setStrategy_stage(String value) {
        fields.put("strategy_stage", value);
    }

    public void setSub_category(String value) {
        fields.put("sub_category", value);
    }

    public void setSub_experiment_id(String value) {
        fields.put("sub_experiment_id", value);
    }

    public void setTraffic_weight(String value) {
        fields.put("traffic_weight", value);
    }

    public void setWin_platform(String value) {
        fields.put("win_platform", value);
    }
}
