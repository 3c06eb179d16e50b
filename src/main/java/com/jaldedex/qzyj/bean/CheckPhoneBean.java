/*
 * Carries the check of whether a phone number is bound to another account. The only payload is a
 * device brand string inside DataBean, read through getData().getDeviceBrand(), and getData()
 * itself is null until it is set.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 手机号是否被其他账号绑定
 */
public class CheckPhoneBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String deviceBrand;//为空则未绑定其他账号

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }
    }
}
