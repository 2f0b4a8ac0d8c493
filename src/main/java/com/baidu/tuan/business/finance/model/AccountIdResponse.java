/*
 * Carries one account id: res holds an ErrorResponse subclass whose only field is the long
 * accountId.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class AccountIdResponse extends BaseResponse2 {
    public AccountIdData res;

    public static class AccountIdData extends ErrorResponse {
        public long accountId;
    }
}
