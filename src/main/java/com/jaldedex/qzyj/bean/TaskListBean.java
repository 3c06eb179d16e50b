/*
 * Holds sign-in records. DataBean gives the streak count, min and max strings, the sow state, the
 * jiliSow flag, a today flag, a BuQianBean with todayCheckinCount, and a list of per-day TaskBean
 * entries. Each day entry pairs a day of the month with a checked-in string.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 签到记录
 */
public class TaskListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String continuous;//连续签到天数
        /**
         * Min and max are strings, so any range check against them needs both values parsed first.
         */
        private String min;
        private String max;
        /**
         * Defaults to 0 when it is never set, which is the same value as the first state, so an
         * unset sow cannot be told apart from a real 0.
         */
        private int sow;//看视频任务 0未完成 1可领取 2已领取
        private boolean jiliSow;//激励视频任务是否完成
        private boolean toDayBool;//今日是否已签到
        private BuQianBean buQian;
        private List<TaskBean> list;

        public String getContinuous() {
            return continuous;
        }

        public void setContinuous(String continuous) {
            this.continuous = continuous;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public int getSow() {
            return sow;
        }

        public void setSow(int sow) {
            this.sow = sow;
        }

        public boolean isJiliSow() {
            return jiliSow;
        }

        public void setJiliSow(boolean jiliSow) {
            this.jiliSow = jiliSow;
        }

        public boolean isToDayBool() {
            return toDayBool;
        }

        public void setToDayBool(boolean toDayBool) {
            this.toDayBool = toDayBool;
        }

        public BuQianBean getBuQian() {
            return buQian;
        }

        public void setBuQian(BuQianBean buQian) {
            this.buQian = buQian;
        }

        public List<TaskBean> getList() {
            return list;
        }

        public void setList(List<TaskBean> list) {
            this.list = list;
        }
    }

    public static class BuQianBean {
        private String todayCheckinCount;

        public String getTodayCheckinCount() {
            return todayCheckinCount;
        }

        public void setTodayCheckinCount(String todayCheckinCount) {
            this.todayCheckinCount = todayCheckinCount;
        }
    }

    /**
     * This nested TaskBean shares its simple name with the top-level TaskBean in this package. An
     * import of the wrong one still compiles wherever the code does not touch the fields that
     * differ, so check which one is imported.
     */
    public static class TaskBean {
        /**
         * The value is compared as a string, so test it with "0".equals(checkedIn) and not with
         * ==. A null value is neither "0" nor any other state.
         */
        private String checkedIn;//0未签到
        /**
         * Defaults to 0 when it is never set. No month has a day 0, so 0 marks a value that was
         * never filled.
         */
        private int dayOfMonth;

        public String getCheckedIn() {
            return checkedIn;
        }

        public void setCheckedIn(String checkedIn) {
            this.checkedIn = checkedIn;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }
    }
}
