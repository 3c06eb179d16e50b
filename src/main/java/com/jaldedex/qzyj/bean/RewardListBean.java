/*
 * Holds a list of reward tiers, each with an id, a range of continuous days, a coin reward and an
 * upgrade flag, all stored as strings.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

public class RewardListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Day bounds are text, so compare them only after parsing: as strings "10" sorts before
         * "5", which would place a 7-day streak outside a 5 to 10 tier; nothing here checks that
         * min is not above max.
         */
        private String minContinuousDays;
        private String maxContinuousDays;
        private String coinReward;
        private String isUpgrade;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMinContinuousDays() {
            return minContinuousDays;
        }

        public void setMinContinuousDays(String minContinuousDays) {
            this.minContinuousDays = minContinuousDays;
        }

        public String getMaxContinuousDays() {
            return maxContinuousDays;
        }

        public void setMaxContinuousDays(String maxContinuousDays) {
            this.maxContinuousDays = maxContinuousDays;
        }

        public String getCoinReward() {
            return coinReward;
        }

        public void setCoinReward(String coinReward) {
            this.coinReward = coinReward;
        }

        public String getIsUpgrade() {
            return isUpgrade;
        }

        public void setIsUpgrade(String isUpgrade) {
            this.isUpgrade = isUpgrade;
        }
    }
}
