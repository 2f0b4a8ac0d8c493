/*
 * Response whose res holds six comment counters as longs: total, newest unreplied, with pictures,
 * good, bad and awaiting reply. CommentNumsPresenter forwards res unchanged to its handler.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class CommentNumsResponse extends BaseResponse2 {

    private static final long serialVersionUID = -5225806576630891184L;

    public CommentNums res;

    public static class CommentNums extends ErrorResponse {
        private static final long serialVersionUID = -3357297065206972851L;

        public long totalCmtNums;//	long	点评总数
        public long newCmtNums;//	long	最新未回复点评数
        public long hasPicCmtNums;//	long	有图点评数
        public long goodCmtNums;//	long	好评数
        public long badCmtNums;//	long	差评数
        public long noReplyCmtNums;//	long	待回复点评数
    }
}
