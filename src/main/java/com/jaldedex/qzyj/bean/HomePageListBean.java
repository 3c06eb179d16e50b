/*
 * Holds the home page category list. Each DataBean is one category with an id and a title, both
 * strings, and getData() returns null until a list is set.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 首页分类
 */
public class HomePageListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is a string, so compare it with equals() and not with ==.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
