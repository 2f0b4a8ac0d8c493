/*
 * Carries two integer comment flags inside res. Both classes fix their serialVersionUID, so Java
 * serialization keeps treating them as compatible after unrelated edits.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class CommentCountResponse extends BaseResponse2 {
    public CommentCountData res;
    private static final long serialVersionUID = -5225806576630891184L;

    public static class CommentCountData extends ErrorResponse {

        private static final long serialVersionUID = -3357297065206972851L;
        public int badCmtFlg;
        public int goodCmtFlg;
    }


}
