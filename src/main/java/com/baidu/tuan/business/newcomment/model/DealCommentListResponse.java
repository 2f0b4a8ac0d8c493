/*
 * Paged response of per-deal comment summaries. res.data holds one item per deal, with its id,
 * name, start time, comment count, score and price.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class DealCommentListResponse extends BaseResponse2 {

    public DealCommentList res;

    public static class DealCommentList extends PagedResponse {

        public DealCommentItem[] data;
    }

    public static class DealCommentItem implements KeepAttr, Serializable {
        public long itemId;
        public String itemName;
        /**
         * Kept as the raw string from the server; nothing in this model parses it.
         */
        public String dealStartTime;
        public long totalNums;
        public double score;
        public double price;
    }
}
