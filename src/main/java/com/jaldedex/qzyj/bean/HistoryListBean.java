/*
 * Holds one page of history or favourite records. DataBean carries a total count and a list of
 * HistoryBean entries. Each entry describes a source by URL, title, id, index, image and episode,
 * all as strings, plus a select flag that only the client sets.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 历史记录 收藏
 */
public class HistoryListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Total is a separate field from list, and nothing in this class ties it to list.size(),
         * so the two values can differ.
         */
        private int total;
        private List<HistoryBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<HistoryBean> getList() {
            return list;
        }

        public void setList(List<HistoryBean> list) {
            this.list = list;
        }
    }

    public static class HistoryBean {
        private String sourceUrl;
        private String sourceTitle;
        private String sourceId;
        /**
         * The index and the episode are strings, so any arithmetic on them, such as stepping to
         * the next episode, needs a parse first and fails on null or non-numeric text.
         */
        private String sourceIndex;
        private String sourceImg;
        private String sourceEisodese;//集数
        /**
         * Defaults to false, so every new entry starts unselected. Code that builds a multi-select
         * from these entries has to set and clear this flag itself.
         */
        private boolean select;//本地 是否选中

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getSourceTitle() {
            return sourceTitle;
        }

        public void setSourceTitle(String sourceTitle) {
            this.sourceTitle = sourceTitle;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getSourceIndex() {
            return sourceIndex;
        }

        public void setSourceIndex(String sourceIndex) {
            this.sourceIndex = sourceIndex;
        }

        public String getSourceImg() {
            return sourceImg;
        }

        public void setSourceImg(String sourceImg) {
            this.sourceImg = sourceImg;
        }

        public String getSourceEisodese() {
            return sourceEisodese;
        }

        public void setSourceEisodese(String sourceEisodese) {
            this.sourceEisodese = sourceEisodese;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
