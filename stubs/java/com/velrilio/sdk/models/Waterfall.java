// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the waterfall a placement was served.
package com.velrilio.sdk.models;

public class Waterfall {
    public static class StrategyWaterfall {
        public int ab_flag;
        public int experiment_id;
        public int sub_experiment_id;
    }

    public String strategy_id;
    public String rule_id = "";
    public StrategyWaterfall strategy_waterfall = new StrategyWaterfall();

    public Waterfall(String strategyId) {
        this.strategy_id = strategyId;
    }
}
