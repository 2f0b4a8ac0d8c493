/*
 * Holds the state needed for a withdrawal. res is a WithdrawInfoData with the withdrawable amount,
 * settlement cycle choices, the account on file, the payment mode and cheat-check flags. The outer
 * constants name the 1 and 0 codes of its flag fields. isShowButton and isCanEditAccount turn two
 * of those codes into booleans.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class WithdrawResponse extends BaseResponse2 {
    public WithdrawInfoData res;

    public static final int OPEN_WITHDRAW = 1;
    public static final int NOT_OPEN_WITHDRAW = 0;
    // 是否显示提现按钮（1显示 0不显示）
    public static final int WITHDRAW_BUTTON_ENABLE = 1;
    public static final int WITHDRAW_BUTTON_UNABLE = 0;

    public static final int CAN_EDIT_BANK_INFO = 1;
    public static final int CAN_NOT_EDIT_BANK_INFO = 0;

    /**
     * HIT_CHEAT and NOT_HIT_CHEAT match the isHitCheat codes. When isHitCheat is HIT_CHEAT,
     * hitCheatDesc carries the prompt text.
     */
    public static final int HIT_CHEAT = 1;
    public static final int NOT_HIT_CHEAT = 0;

    public static class WithdrawInfoData extends ErrorResponse {

        /**
         * Kept as a String like the other amounts in these responses, so it must be parsed before
         * any arithmetic.
         */
        public String canApplyMoney;

        public int firstApplyType;

        /**
         * 结算周期
         */
        public String settleCycle;

        /**
         * 周期列表
         */
        public SettleCycleItem[] settleCycleList;

        /**
         * 是否显示提现按钮（1显示 0不显示）
         */
        public int isShowButton;

        /**
         * 账户id
         */
        public long accountId;

        /**
         * 脱敏后的银行卡号
         */
        public String payAccount;

        /**
         * 是否可以编辑银行卡信息（1可以编辑 0不可编辑）
         */
        public int isCanEditAccount;

        // 结算账户
        public String bankName;
        // 店铺电话
        public String phone;
        // 账户名
        public String accountName;

        public int bankNum;

        /**
         * 付款方式：1.自动，2.非自动
         */
        public int payType;

        /**
         * 是否命中作弊特征（1命中 0未命中）
         */
        public int isHitCheat;

        /**
         * 命中作弊时的提示文案
         */
        public String hitCheatDesc;

        /**
         * 支付协议url
         */
        public String protocolUrl;

        /**
         * True only for WITHDRAW_BUTTON_ENABLE (1). WITHDRAW_BUTTON_UNABLE (0) and unknown values
         * such as 2 all hide the button.
         */
        public boolean isShowButton() {
            if (isShowButton == WITHDRAW_BUTTON_ENABLE) {
                return true;
            } else if (isShowButton == WITHDRAW_BUTTON_UNABLE) {
                return false;
            } else {
                return false;
            }
        }

        /**
         * True only for CAN_EDIT_BANK_INFO (1). Any other value, including an unset 0, means the
         * bank info is not editable.
         */
        public boolean isCanEditAccount() {
            if (isCanEditAccount == CAN_EDIT_BANK_INFO) {
                return true;
            } else if (isCanEditAccount == CAN_NOT_EDIT_BANK_INFO) {
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * One selectable settlement cycle: a day count and its display name.
     */
    public static class SettleCycleItem implements KeepAttr, Serializable {
        public int dayNum;
        public String dayName;
    }

}
