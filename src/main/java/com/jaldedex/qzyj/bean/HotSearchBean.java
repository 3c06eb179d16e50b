package com.jaldedex.qzyj.bean;

/**
 * @Description: 热门搜索
 */
public class HotSearchBean extends BaseBean {
}
