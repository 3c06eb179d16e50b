/*
 * Holds a list of source entries, each with an id, title, shelf, show flag, search URL and two
 * counts, all stored as strings behind plain accessors.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

public class SourceListBean extends BaseBean {

    private List<SourceBean> data;

    public List<SourceBean> getData() {
        return data;
    }

    public void setData(List<SourceBean> data) {
        this.data = data;
    }

    public static class SourceBean {
        private String id;
        private String title;
        private String comicShelf;
        /**
         * show is a string flag; this class does not fix which values it may take.
         */
        private String show;
        /**
         * searchUrl is stored as given; nothing here checks that it is a valid URL or non-null.
         */
        private String searchUrl;
        /**
         * sumNumber and todayNumber are counts held as text; a caller adding them must parse
         * first, since "3" + "4" as strings gives "34", not 7.
         */
        private String sumNumber;
        private String todayNumber;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getComicShelf() {
            return comicShelf;
        }

        public String getShow() {
            return show;
        }

        public String getSearchUrl() {
            return searchUrl;
        }

        public String getSumNumber() {
            return sumNumber;
        }

        public String getTodayNumber() {
            return todayNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setComicShelf(String comicShelf) {
            this.comicShelf = comicShelf;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setSearchUrl(String searchUrl) {
            this.searchUrl = searchUrl;
        }

        public void setSumNumber(String sumNumber) {
            this.sumNumber = sumNumber;
        }

        public void setTodayNumber(String todayNumber) {
            this.todayNumber = todayNumber;
        }
    }

}
