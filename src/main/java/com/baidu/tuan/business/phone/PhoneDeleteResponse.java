/*
 * Gson model for the delete reply: the base response plus a res payload whose JSON id field is
 * read into recordId. Code 421 is the value DeleteRequestCallback checks to close the edit page.
 */
package com.baidu.tuan.business.phone;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

public class PhoneDeleteResponse extends BaseResponse2 {

    // 分店不存在错误
    public static final int CODE_ERROR_PHONE_BRANCH_NOT_EXISTS = 421;

    public PhoneDeleteData res;

    public static class PhoneDeleteData extends ErrorResponse {
        @SerializedName("id")
        public long recordId;
    }

}
