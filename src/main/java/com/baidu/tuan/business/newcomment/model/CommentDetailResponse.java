/*
 * Response for one comment: res is a paged response whose comment field reuses the Comment model
 * from CommentListResponse.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

public class CommentDetailResponse extends BaseResponse2 {

    public CommentDetail res;
    public static class CommentDetail extends PagedResponse {

        private static final long serialVersionUID = -6402008294720363539L;
        public CommentListResponse.Comment comment;
    }
}
