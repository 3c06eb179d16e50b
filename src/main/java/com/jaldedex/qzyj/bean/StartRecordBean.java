/*
 * Holds the record id returned for a start record. The id is kept as a string inside DataBean and
 * is read through getData().getRecordsId().
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 游戏开始记录
 */
public class StartRecordBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String recordsId;

        public String getRecordsId() {
            return recordsId;
        }

        public void setRecordsId(String recordsId) {
            this.recordsId = recordsId;
        }
    }
}
