/*
 * Paging fields shared by request bodies; pageSize defaults to 20 and pageNo to 0 unless set.
 */
package com.baidu.merchant.sv.data.request;

/**
 * 分页数据请求
 */
public abstract class PagedRequest extends BaseRequest {

    public int pageSize = 20;
    public int pageNo;
}
