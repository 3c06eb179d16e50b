/*
 * Holds random recommendations as a list of RecommentBean entries, each with only a title and an
 * image URL.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 随机推荐
 */
public class RecommentListBean extends BaseBean {

    private List<RecommentBean> data;

    public List<RecommentBean> getData() {
        return data;
    }

    public void setData(List<RecommentBean> data) {
        this.data = data;
    }

    /**
     * It has the same two fields as SelectListBean.SelectBean, but it is a separate type, so one
     * cannot be passed where the other is expected without copying the fields.
     */
    public static class RecommentBean {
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
