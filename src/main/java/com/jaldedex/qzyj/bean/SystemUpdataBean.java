/*
 * Holds a version update check. When data is present it gives the update text, the download URL
 * and whether the update is mandatory.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 版本更新 已是最新时data为空
 */
public class SystemUpdataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String updateContent;
        private String versionUrl;
        /**
         * Defaults to false, so if it is never set the update reads as optional.
         */
        private boolean mandatory;//是否强制更新

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public void setVersionUrl(String versionUrl) {
            this.versionUrl = versionUrl;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }
    }
}
