/*
 * Describes one video: cover image, name, collect flag, detail link, an info block and a list of
 * sources, each source holding its own ordered episodes with a number and a URL. A caller picks a
 * source from data's list and then an episode from that source's list; all values pass through
 * accessors unchanged.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

public class VideoDetailsBean extends BaseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String img_url;
        private String name;
        /**
         * collect is a primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean collect;
        private String detail_link;
        /**
         * The field is sources but its accessors are getSource and setSource, so accessor-based
         * code sees this property as source.
         */
        private List<DataSourcesListBean> sources;
        private InfoBean info;

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public List<DataSourcesListBean> getSource() {
            return sources;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setDetail_link(String detail_link) {
            this.detail_link = detail_link;
        }

        public void setSource(List<DataSourcesListBean> sources) {
            this.sources = sources;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }
    }

    /**
     * 资源
     */
    public static class DataSourcesListBean {
        /**
         * Each source keeps its own episodes list, so two sources may hold different numbers of
         * episodes and the same index can point to different items.
         */
        private String source;
        private List<VideoDetailsListBean> episodes;

        public String getSource() {
            return source;
        }

        public List<VideoDetailsListBean> getEpisodes() {
            return episodes;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setEpisodes(List<VideoDetailsListBean> episodes) {
            this.episodes = episodes;
        }
    }

    /**
     * 详情List
     */
    public static class VideoDetailsListBean {
        /**
         * number is held as text; sorting episodes by it as strings would put "10" before "2", so
         * keep list order or parse it.
         */
        private String number;//数量
        private String url;//地址

        public String getNumber() {
            return number;
        }

        public String getUrl() {
            return url;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 视频信息
     */
    public static class InfoBean {
        /**
         * score and description are strings; a score such as "8.5" needs Double.parseDouble before
         * any numeric use, and description may bundle year and status in one text.
         */
        private String score;//分数
        private String actors;//演员
        private String update_status;//更新状态
        private String description;//年份 状态 描述
        private String type;//类型

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScore() {
            return score;
        }

        public String getActors() {
            return actors;
        }

        public String getUpdate_status() {
            return update_status;
        }

        public String getDescription() {
            return description;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setActors(String actors) {
            this.actors = actors;
        }

        public void setUpdate_status(String update_status) {
            this.update_status = update_status;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
