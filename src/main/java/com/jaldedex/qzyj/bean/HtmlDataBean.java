/*
 * Holds search results. DataBean wraps a results list, and each HtmlDataListBean gives a name, a
 * detail link, an image URL and an info block typed as VideoDetailsBean.InfoBean.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 搜索结果
 */
public class HtmlDataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<HtmlDataListBean> results;

        public List<HtmlDataListBean> getResults() {
            return results;
        }

        public void setResults(List<HtmlDataListBean> results) {
            this.results = results;
        }
    }

    public static class HtmlDataListBean {
        private String name;
        /**
         * The underscore spellings detail_link and img_url carry into the accessor names
         * getDetail_link and getImg_url, so renaming a field also renames its getter and setter.
         */
        private String detail_link;
        private String img_url;
        /**
         * Reuses the nested InfoBean type of VideoDetailsBean, so any change to that type also
         * changes what a search result holds.
         */
        private VideoDetailsBean.InfoBean info;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public void setDetail_link(String detail_link) {
            this.detail_link = detail_link;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public VideoDetailsBean.InfoBean getInfo() {
            return info;
        }

        public void setInfo(VideoDetailsBean.InfoBean info) {
            this.info = info;
        }
    }
}
