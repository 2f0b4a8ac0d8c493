/*
 * Carries the account list under res.data. Each AccountItem holds an account's type, holder name,
 * identity number, phone, verification id, the params string passed on the withdrawal page, and a
 * selected flag that defaults to false. DEFAULT_PUBLIC (0) and DEFAULT_PRIVATE (1) give the public
 * and private default codes.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class AccountListResponse extends BaseResponse2 {

    public AccountListData res;

    public static class AccountListData extends ErrorResponse {
        /**
         * Unlike the bank card list, nothing here filters this array, so it may be null or hold
         * null entries.
         */
        public AccountItem[] data;
    }

    public static class AccountItem implements KeepAttr, Serializable {
        public int accountType; // 账户类型
        public String accountName; // 姓名/营业执照名称
        public String identityCard; // 身份证号/营行执照号
        public String accountPhone; // 手机号
        public int identifyId; // 鉴权单号id
        public String params; // 对应提现页面上账户信息传值
        public boolean selected; // 是否选中
    }

    // 默认对公
    public static final int DEFAULT_PUBLIC = 0;

    // 默认对私
    public static final int DEFAULT_PRIVATE = 1;
}
