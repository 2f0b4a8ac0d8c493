/*
 * The res field holds the paging state inherited from PagedResponse, whose hasNextPage
 * CommentDataLoader reads. It also holds one Summary row per deal.
 */
package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * One page of the per-deal comment summaries.
 */
public class CommentSummaryPage extends BaseResponse2 {

    public SummaryPageData res;

    public static class SummaryPageData extends PagedResponse {
        /**
         * The array may be null or contain null rows; CommentDataLoader drops both.
         */
        public Summary[] data;
    }

    /**
     * The counts are plain numbers as the server sends them; nothing here checks that replyCount
     * stays within commentsCount.
     */
    public static class Summary implements KeepAttr, Serializable {
        public long dealId;
        public String title;
        public long commentsCount;
        public long replyCount;
        public long unReadCommentsCount;
        public String commentsSummary;
        public String scoreSummary;
        public long lastCommentTime;
    }
}
