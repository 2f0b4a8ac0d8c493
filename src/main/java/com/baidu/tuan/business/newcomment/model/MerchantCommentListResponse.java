/*
 * Paged response of per-store comment summaries. res.data holds one item per store, with its id,
 * name, start time, comment count and score.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class MerchantCommentListResponse extends BaseResponse2 {

    public MerchantCommentList res;

    public static class MerchantCommentList extends PagedResponse {

        public MerchantCommentItem[] data;
    }

    public static class MerchantCommentItem implements KeepAttr, Serializable {
        public long merchantId;
        public String merchantName;
        /**
         * Kept as the raw string from the server; no date parsing happens here.
         */
        public String merchantStartTime;
        public long totalNums;
        public double score;
    }
}
