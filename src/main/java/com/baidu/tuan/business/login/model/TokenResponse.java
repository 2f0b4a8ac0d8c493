/*
 * Response model whose result carries a single token string alongside the common error fields.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class TokenResponse extends BaseResponse2 {

    public TokenResult res;

    public static class TokenResult extends ErrorResponse {

        public String token;
    }
}
