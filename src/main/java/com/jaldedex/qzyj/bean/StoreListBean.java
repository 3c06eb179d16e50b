/*
 * Holds the membership price list. Each DataBean is one package with an id, a package name and the
 * coins it requires.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 会员价格
 */
public class StoreListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String packageName;
        /**
         * The required coins are a string. To compare them with a coin balance such as
         * UserInfoBean's goldCoin, parse both values first, because a string comparison ranks "90"
         * above "100".
         */
        private String requiredCoins;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getRequiredCoins() {
            return requiredCoins;
        }

        public void setRequiredCoins(String requiredCoins) {
            this.requiredCoins = requiredCoins;
        }
    }
}
