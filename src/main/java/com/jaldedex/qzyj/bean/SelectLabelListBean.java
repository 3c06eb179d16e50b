/*
 * Holds the filter options for a list screen. DataBean carries four LabelBean lists for page,
 * class, address and year. A single LabelBean type serves all four lists, with an id, a title,
 * classTitle, address and year, and the type does not fix which of these fields an entry fills.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 筛选条件
 */
public class SelectLabelListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The four lists are independent of each other, and any one of them stays null if its
         * setter is never called.
         */
        private List<LabelBean> pageList;
        private List<LabelBean> classList;
        private List<LabelBean> addList;
        private List<LabelBean> yearList;

        public List<LabelBean> getPageList() {
            return pageList;
        }

        public void setPageList(List<LabelBean> pageList) {
            this.pageList = pageList;
        }

        public List<LabelBean> getClassList() {
            return classList;
        }

        public void setClassList(List<LabelBean> classList) {
            this.classList = classList;
        }

        public List<LabelBean> getAddList() {
            return addList;
        }

        public void setAddList(List<LabelBean> addList) {
            this.addList = addList;
        }

        public List<LabelBean> getYearList() {
            return yearList;
        }

        public void setYearList(List<LabelBean> yearList) {
            this.yearList = yearList;
        }
    }

    /**
     * Every field is a string, including year. If years are compared as strings, "2019" sorts
     * before "2020", but "999" sorts after "2020", so sorting by year needs a numeric parse first.
     */
    public static class LabelBean {
        private String id;
        private String title;
        private String classTitle;
        private String address;
        private String year;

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

        public String getClassTitle() {
            return classTitle;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
