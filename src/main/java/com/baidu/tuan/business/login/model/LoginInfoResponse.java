/*
 * Response model for login info; its res part adds the user's id and phone to the common error
 * fields.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class LoginInfoResponse extends BaseResponse2 {

    public LoginInfo res;

    public static class LoginInfo extends ErrorResponse {

        public String userId;
        public String phone;
    }
}
