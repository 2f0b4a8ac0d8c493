/*
 * Describes the bound bank cards returned under res.data, and offers getBankList(), which builds a
 * null-free list from that array once and caches it. Each BankCard carries bank, account and
 * verification details. isDefaultCard() reads its flag against the outer NEGATIVE_VALUE and
 * POSITIVE_VALUE constants, and the VERIFY_* constants name three verification states.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCardListResponse extends BaseResponse2 {

    public BankCardListData res;

    public static class BankCardListData extends ErrorResponse {
        /**
         * Raw array, which may be null or contain null entries; getBankList() drops those entries.
         */
        public BankCard[] data;

        /**
         * Cache filled on the first getBankList() call; it is private and not assigned anywhere
         * else here.
         */
        private List<BankCard> mBankList;

        /**
         * The first call copies every non-null card of data, in order, into a new list and keeps
         * it. Later calls return that same list object, so a data array replaced after the first
         * call is not seen. Example: data = {A, null, B} gives [A, B], and null or empty data
         * gives an empty list, never null.
         */
        public List<BankCard> getBankList() {
            if (mBankList == null) {
                mBankList = new ArrayList<BankCard>();
                if (data != null && data.length > 0) {
                    for (BankCard item : data) {
                        if (item != null) {
                            mBankList.add(item);
                        }
                    }
                }
            }
            return mBankList;
        }
    }

    public static class BankCard implements KeepAttr, Serializable {
        /**
         * 银行名称
         */
        public String bankName;
        /**
         * 银行账户id
         */
        public long accountId;
        /**
         * 账户类型–对公 :0 对私 :1
         */
        public int accountType;
        /**
         * 账户类型描述
         */
        public String accountTypeDesc;
        /**
         * 账户姓名
         */
        public String accountName;
        /**
         * 鉴权手机号
         */
        public String accountPhone;
        /**
         * 默认提现账户–否 :0 是 :1
         */
        public int isDefaultCard;
        /**
         * 银行logo链接
         */
        public String logoUrl;
        /**
         * 支付账号
         */
        public String payAccount;
        /**
         * 展示部分卡号信息
         */
        public String payAccountSimple;
        /**
         * 支行名称
         */
        public String branchName;
        /**
         * 开户省
         */
        public String openProvince;
        /**
         * 开户城市
         */
        public String openCityName;
        /**
         * 单笔限额
         */
        public String quota;

        public String verifyEndTime;

        public int verifyResult;

        public String verifyMsg;

        public String params;

        /**
         * 正在验证
         */
        public static final int VERIFY_ING = 1;
        /**
         * 验证成功
         */
        public static final int VERIFY_SUCCESS = 2;
        /**
         * 验证失败
         */
        public static final int VERIFY_FAILED = 3;

        /**
         * Returns true only for 1 (POSITIVE_VALUE) and false for 0; any other value also yields
         * false because result starts as false.
         */
        public boolean isDefaultCard() {
            boolean result = false;
            switch (isDefaultCard) {
                case POSITIVE_VALUE:
                    result = true;
                    break;
                case NEGATIVE_VALUE:
                    result = false;
                    break;
            }
            return result;
        }
    }

    // 不是默认卡
    public static final int NEGATIVE_VALUE = 0;
    // 是默认卡
    public static final int POSITIVE_VALUE = 1;
}
