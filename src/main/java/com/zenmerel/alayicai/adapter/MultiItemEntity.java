package com.zenmerel.alayicai.adapter;

/**
 * @Package: com.zenmerel.alayicai.adapter
 */

public interface MultiItemEntity {

    /**
     * 获取Item的 View 的布局类型
     */
    int getItemType();

}
