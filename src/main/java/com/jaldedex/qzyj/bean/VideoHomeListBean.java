/*
 * Holds the home page video feed in three parts: a carousel of VideoBean entries, and top and
 * bottom lists of VideoTopListBean sections. Each section has a position name, a list of TagBean
 * groups and a showAds flag, and each group has a videoTag and its own VideoBean list. A video
 * inside a section is reached through the section's list first and then through the group's list.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 首页视频
 */
public class VideoHomeListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<VideoBean> carousel;//轮播
        /**
         * The top and bottom lists share a type, so code that renders one list can render the
         * other. Either list stays null if it is never set.
         */
        private List<VideoTopListBean> listTop;
        private List<VideoTopListBean> listBottom;

        public List<VideoBean> getCarousel() {
            return carousel;
        }

        public void setCarousel(List<VideoBean> carousel) {
            this.carousel = carousel;
        }

        public List<VideoTopListBean> getListTop() {
            return listTop;
        }

        public void setListTop(List<VideoTopListBean> listTop) {
            this.listTop = listTop;
        }

        public List<VideoTopListBean> getListBottom() {
            return listBottom;
        }

        public void setListBottom(List<VideoTopListBean> listBottom) {
            this.listBottom = listBottom;
        }
    }

    public static class VideoTopListBean {
        private String position;//栏目名
        private List<TagBean> list;
        /**
         * Starts false on every section, so ads stay off for a section until code sets this flag.
         */
        private boolean showAds;//本地 是否加载广告

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public List<TagBean> getList() {
            return list;
        }

        public void setList(List<TagBean> list) {
            this.list = list;
        }

        public boolean isShowAds() {
            return showAds;
        }

        public void setShowAds(boolean showAds) {
            this.showAds = showAds;
        }
    }

    /**
     * A group's list can be null or empty independently of its tag, so renderers should check the
     * list before they read items from it.
     */
    public static class TagBean {
        private String videoTag;
        private List<VideoBean> list;

        public String getVideoTag() {
            return videoTag;
        }

        public void setVideoTag(String videoTag) {
            this.videoTag = videoTag;
        }

        public List<VideoBean> getList() {
            return list;
        }

        public void setList(List<VideoBean> list) {
            this.list = list;
        }
    }

    /**
     * Used both in the carousel and inside each TagBean, so changing a field here affects both
     * places.
     */
    public static class VideoBean {
        private String title;
        private String imageUrl;
        /**
         * The tall and wide image URLs are separate strings, and either one may be null while the
         * other is set.
         */
        private String imageUrlW;//横图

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

        public String getImageUrlW() {
            return imageUrlW;
        }

        public void setImageUrlW(String imageUrlW) {
            this.imageUrlW = imageUrlW;
        }
    }
}
