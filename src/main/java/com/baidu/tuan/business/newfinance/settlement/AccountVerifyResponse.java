/*
 * Holds the result of an account verification request under res: the bank account id, when the
 * verification window ends, and the phone number used for it.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class AccountVerifyResponse extends BaseResponse2 {

    public AccountVerifyData res;

    public static class AccountVerifyData extends ErrorResponse {
        public long accountId; // 银行账户id
        public String verifyEndTime; // 验证结束时间
        public String accountPhone; // 鉴权手机号
    }
}
