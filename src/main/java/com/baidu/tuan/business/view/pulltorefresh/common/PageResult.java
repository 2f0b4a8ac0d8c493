package com.baidu.tuan.business.view.pulltorefresh.common;

import java.util.List;

/**
 * 列表每页结果的对象
 */
public class PageResult<T> {
    /**
     * 列表数据
     */
    public List<T> items;
    /**
     * 是否有下一页
     */
    public boolean hasMore;
}
