/*
 * It has the same shape as ResultBean, a single string in data, but it is a distinct type.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 游客登录 data为token
 */
public class TokenBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
