/*
 * Generic over the item type, so one class serves every paged reply; it has no setters.
 */
package com.pelralia.coldchain.hiron.data.bean;

import java.util.List;

/**
 * 分页列表：总条数和当前页的数据
 */
public class Result<T> {

    private int count;
    private List<T> list;

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }
}
