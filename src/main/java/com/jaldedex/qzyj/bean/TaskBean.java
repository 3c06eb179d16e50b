/*
 * Holds a sign-in result: the coin reward as a string inside DataBean. It is a different type from
 * TaskListBean.TaskBean, even though the two share a name.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 签到
 */
public class TaskBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String coinReward;

        public String getCoinReward() {
            return coinReward;
        }

        public void setCoinReward(String coinReward) {
            this.coinReward = coinReward;
        }
    }
}
