/*
 * Response model for the key request. res carries the symmetric secKey and the RSA publicKey that
 * LoginManager.login uses to encrypt the username and password.
 */
package com.baidu.tuan.business.login.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class SecKeyResponse extends BaseResponse2 {

    public static final int DOWN_GRADE = 1;

    public SecKeyResult res;

    public static class SecKeyResult extends ErrorResponse {

        public String secKey;
        public String publicKey;
        /**
         * {@link #DOWN_GRADE} marks a downgrade.
         */
        public int type;
    }

}
