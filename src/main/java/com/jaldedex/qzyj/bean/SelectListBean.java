/*
 * Holds filter results. DataBean wraps a list of SelectBean entries, each with a title and an
 * image URL.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 筛选结果
 */
public class SelectListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Unlike HistoryListBean.DataBean, no total count is carried here, so callers can see only
         * the entries in this list.
         */
        private List<SelectBean> list;

        public List<SelectBean> getList() {
            return list;
        }

        public void setList(List<SelectBean> list) {
            this.list = list;
        }
    }

    public static class SelectBean {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
