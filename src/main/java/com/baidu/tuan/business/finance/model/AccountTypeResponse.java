/*
 * Describes how an account was opened. res holds an ErrorResponse subclass with the type code, its
 * description, and the holder name for either the private or the public case.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * 开户类型
 */
public class AccountTypeResponse extends BaseResponse2 {
    public AccountTypeData res;

    /**
     * DEFAULT_PUBLIC (0) and DEFAULT_PRIVATE (1) are the two codes listed in the accountType
     * comment, so comparisons can use these names instead of bare 0 and 1.
     */
    public static class AccountTypeData extends ErrorResponse {
        /**
         * 对公
         */
        public static final int DEFAULT_PUBLIC = 0;
        /**
         * 对私
         */
        public static final int DEFAULT_PRIVATE = 1;
        /**
         * 1.对私 0.对公
         */
        public int accountType;
        /**
         * 银行卡类型的描述
         */
        public String accountTypeDesc;
        /**
         * 对私账户的姓名
         */
        public String privateBankUserName;
        /**
         * 对公账户的名称
         */
        public String publicBankUserName;
    }
}
