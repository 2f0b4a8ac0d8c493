/*
 * Response envelope that adds paging fields to the common code, msg and info.
 */
package com.baidu.merchant.sv.base.response;

public class PagedResponse extends ApiResponse {

    public int pageSize;
    public int pageNo;
    public int totalCount;
    public int totalPage;

}
