/*
 * Holds hot search terms as a plain list of strings; getData() returns null until a list is set.
 */
package com.jaldedex.qzyj.bean;

import java.util.List;

/**
 * @Description: 热门搜索 data为搜索词
 */
public class HotSearchBean extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

}
