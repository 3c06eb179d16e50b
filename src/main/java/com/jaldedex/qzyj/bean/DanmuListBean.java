/*
 * Holds danmu data grouped by time. The data list has one TimeBean per time mark, and each
 * TimeBean holds the DataBean entries for that mark: text, colour and an own-message flag.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 弹幕
 */
public class DanmuListBean extends BaseBean {

    private List<TimeBean> data;

    public List<TimeBean> getData() {
        return data;
    }

    public void setData(List<TimeBean> data) {
        this.data = data;
    }

    public static class TimeBean {
        /**
         * The seconds are kept as a string, so matching them against a numeric playback position
         * needs a parse first; a null time cannot be parsed.
         */
        private String time;//秒
        private List<DataBean> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * Color is free text, and nothing here checks its format. The my flag defaults to false when
     * it is never set.
     */
    public static class DataBean {
        private String content;
        private String color;
        private boolean my;//是否自己发的

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isMy() {
            return my;
        }

        public void setMy(boolean my) {
            this.my = my;
        }
    }
}
