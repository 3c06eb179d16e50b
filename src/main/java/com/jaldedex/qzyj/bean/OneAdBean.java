/*
 * Holds the result of watching one ad: a first-time flag and a gold coin amount inside DataBean.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 看一则广告
 */
public class OneAdBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean bool;//是否首次
        /**
         * The amount is text, so it can be shown as it is, but adding it to a balance needs a
         * parse first; a null or non-numeric value fails that parse.
         */
        private String goldCoin;

        public boolean isBool() {
            return bool;
        }

        public void setBool(boolean bool) {
            this.bool = bool;
        }

        public String getGoldCoin() {
            return goldCoin;
        }

        public void setGoldCoin(String goldCoin) {
            this.goldCoin = goldCoin;
        }
    }
}
