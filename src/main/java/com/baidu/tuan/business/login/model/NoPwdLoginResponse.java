/*
 * Response model listing accounts and whether each one may log in without a password. The two
 * constants name the values of isNoPwdLogin: 0 means not allowed and 1 means allowed. The per-user
 * entry is Serializable so it can be carried inside SmsLoginParams.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class NoPwdLoginResponse extends BaseResponse2 {

    public static final int NOT_ALLOW_NOPWD_LOGIN = 0;
    public static final int ALLOW_NOPWD_LOGIN = 1;

    public NoPwdLoginResult res;

    public static class NoPwdLoginResult extends ErrorResponse {
        public NoPwdUserInfo[] userInfo;
    }

    public static class NoPwdUserInfo implements KeepAttr, Serializable {
        public String userName;
        public int isNoPwdLogin;
        public int channel;
    }
}
