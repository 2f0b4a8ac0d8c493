/*
 * Response model for the password login sent by LoginManager. LoginRequestListener treats a null
 * res as failure; otherwise res carries the account's phone, name, id, a ticket and an isMaster
 * flag stored as an int.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class LoginResponse2 extends BaseResponse2 {

    private static final long serialVersionUID = -2595072260217269769L;

    public LoginResult res;

    public static class LoginResult extends ErrorResponse {

        private static final long serialVersionUID = -6535627476536790865L;
        public String phone;
        public String userName;
        public String userId;
        public String ticket;
        public int isMaster;
    }
}
