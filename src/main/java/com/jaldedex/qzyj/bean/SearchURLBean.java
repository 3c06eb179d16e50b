package com.jaldedex.qzyj.bean;

/**
 * @Description: 搜索链接
 */
public class SearchURLBean extends BaseBean {
}
