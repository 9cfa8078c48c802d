package com.zenmerel.alayicai.adapter;

import java.util.List;

/**
 * Contract for list items that carry child items of type T, an expanded flag and a level.
 */
public interface IExpandable<T> {
    /**
     * 该Item的级别
     *
     * @return item level.
     */
    int getLevel();

    /**
     * 该Item是否处于展开状态
     *
     * @return item is expanded.
     */
    boolean isExpanded();

    /**
     * 设置Item的展开状态
     *
     * @param expanded True to expand, false to collapse.
     */
    void setExpanded(boolean expanded);
    /**
     * 返回该Item的子Item列表
     *
     * @return list.
     */
    List<T> getSubItems();

}
