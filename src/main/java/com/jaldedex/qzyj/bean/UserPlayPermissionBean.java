/*
 * Holds a play permission result: a boolean bool and two strings, max and played.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 用户 权限信息 发送 首页
 */
public class UserPlayPermissionBean extends BaseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * bool defaults to false when never set, while max and played stay null; both are text, so
         * comparing played "3" with max "5" needs parsing first.
         */
        private boolean bool;
        private String max;
        private String played;

        public boolean isBool() {
            return bool;
        }

        public String getMax() {
            return max;
        }

        public String getPlayed() {
            return played;
        }

        public void setBool(boolean bool) {
            this.bool = bool;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setPlayed(String played) {
            this.played = played;
        }
    }
}
