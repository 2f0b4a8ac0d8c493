package com.baidu.tuan.business.comment;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * One page of a deal's comments (dealCommentList.action); res.endTime is the paging cursor.
 */
public class CommentPage extends BaseResponse2 {

    public CommentPageData res;

    public static class CommentPageData extends PagedResponse {
        public Comment[] data;
    }

    /**
     * replyId 0 means not answered yet; replyPassed 1 means the reply passed review.
     */
    public static class Comment implements KeepAttr, Serializable {
        public long commentId;
        public String userName;
        public float score;
        public String content;
        public String branchName;
        public long updateTime;
        public long replyId;
        public long replyTime;
        public String replyContent;
        public int replyPassed;
    }
}
