/*
 * Result of posting a reply. res carries the new reply's id, its comment id, time and text, plus
 * the audit outcome.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class ReplyResponse extends BaseResponse2 {

    public ReplyResult res;

    public static class ReplyResult extends ErrorResponse {
        public long replyId;
        public long commentId;
        public long replyTime;
        public String content;
        /**
         * Only 0 means passed; any non-zero value is a rejection.
         */
        public int replyPassed;//	int	回复是否通过，0通过，非0不通过
        public String replyContent;//	string	回复审核内容
    }
}
