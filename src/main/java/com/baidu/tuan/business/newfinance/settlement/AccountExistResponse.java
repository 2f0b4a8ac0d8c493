/*
 * Wraps an account-existence answer: the payload sits in res, and isExist() turns its integer flag
 * into a boolean.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class AccountExistResponse extends BaseResponse2 {

    public AccountExistData res;

    public static class AccountExistData extends ErrorResponse {
        public int isExist;

        public static final int ACCOUNT_NOT_EXIST = 0;

        public static final int ACCOUNT_EXIST = 1;

        /**
         * Maps 1 (ACCOUNT_EXIST) to true and 0 to false; any other value, such as 2, matches no
         * case and falls back to false.
         */
        public boolean isExist() {
            boolean result = false;
            switch (isExist) {
                case ACCOUNT_NOT_EXIST:
                    result = false;
                    break;
                case ACCOUNT_EXIST:
                    result = true;
                    break;
            }
            return result;
        }
    }
}
