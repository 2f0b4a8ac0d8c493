/*
 * Adds paging fields to the error response and decides whether another page exists.
 */
package com.baidu.tuan.business.common.model;

import com.google.gson.annotations.SerializedName;

public class PagedResponse extends ErrorResponse {

    @SerializedName("curPage")
    public int startIndex = 0;

    public long startTime;

    public long endTime;

    public int pageSize;

    public int totalCount;

    public int totalPage;

    public int hasMore = 0;

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * True when any one test holds: hasMore is 1, totalPage exceeds the current page, or
     * totalCount exceeds page times pageSize. For example, page 2 with pageSize 10 and totalCount
     * 25 gives 25 > 20, so true.
     */
    public boolean hasNextPage() {
        if(1 == hasMore) {
            return true;
        }
        if(totalPage > getStartIndex()) {
            return true;
        }
        if(totalCount > getStartIndex() * pageSize) {
            return true;
        }

        return false;
    }
}
