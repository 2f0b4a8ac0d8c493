/*
 * Response model whose res payload carries a phone string alongside whatever ErrorResponse
 * defines.
 */
package com.baidu.tuan.business.password.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class PhoneVerifyResponse extends BaseResponse2 {

    public PhoneVerifyData res;

    public static class PhoneVerifyData extends ErrorResponse {

        public String phone;
    }
}
