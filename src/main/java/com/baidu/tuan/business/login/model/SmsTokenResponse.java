/*
 * Response model whose result carries a single SMS token string on top of the common error fields.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class SmsTokenResponse extends BaseResponse2 {

    public SmsTokenResult res;

    public static class SmsTokenResult extends ErrorResponse {

        public String smsToken;
    }

}
