/*
 * Holds the site to search and reuses SourceListBean.SourceBean as its data type, so any change to
 * that type also changes this bean.
 */
package com.jaldedex.qzyj.bean;

/**
 * @Description: 搜索链接 data为搜索站点（同站点列表，searchUrl中#{title}换成关键词）
 */
public class SearchURLBean extends BaseBean {

    private SourceListBean.SourceBean data;

    public SourceListBean.SourceBean getData() {
        return data;
    }

    public void setData(SourceListBean.SourceBean data) {
        this.data = data;
    }

}
