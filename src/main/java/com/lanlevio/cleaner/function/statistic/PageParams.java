package com.lanlevio.cleaner.function.statistic;

/**
 * 上报参数
 */
public interface PageParams {
    /***页面ID*/
    String PAGE_ID = "page_id";
    /***页面标题*/
    String PAGE_TITLE = "page_title";
    /***元素标题*/
    String ELEMENT_TITLE = "element_title";
    /***元素位置*/
    String ELEMENT_POSITION = "element_position";
    /**
     * 权限申请结果
     */
    String IS_SUCCEED = "is_succeed";
    /**
     * 权限申请类型
     */
    String LIMITS_TYPE = "limits_type";

    /***源页面标题*/
    String AHEAD_PAGE_TITLE = "aheadpage_title";
}
