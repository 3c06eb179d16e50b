/*
 * Holds a generic result whose only payload is one string in data, next to the inherited status
 * fields.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 通用结果 data为字符串
 */
public class ResultBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
