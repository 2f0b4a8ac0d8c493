/*
 * Response for canned replies. res is a bare array, not a paged object, and each entry holds a
 * reply id and its text. CommentDataListener copies the entries into one list page.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 *
 * 【点评】点评回复
 */
public class CommonReplyListResponse extends BaseResponse2 {
    private static final long serialVersionUID = 2903250638733279904L;

    public CommonReply[] res;

    public static class CommonReply extends ErrorResponse {
        private static final long serialVersionUID = -9126845154491913603L;
        public int commonReplyId; // int 回复id
        public String replyContent; // string 回复内容
    }
}
