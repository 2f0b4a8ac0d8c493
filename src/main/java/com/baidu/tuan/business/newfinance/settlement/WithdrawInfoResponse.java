/*
 * Holds the data for the withdrawal quota screen under res: the available amount, display flags,
 * settlement rules, the default bank account, and the isHitCheat result with its texts. Most flags
 * are ints that take NEGATIVE_VALUE (0) or POSITIVE_VALUE (1). The boolean helpers in
 * WithdrawInfoData map them all with the same switch: 1 gives true, while 0 and every other value
 * give false. accountType uses PUBLIC_CARD (0) and PRIVATE_CARD (1).
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * Description: 提现额度接口
 */
public class WithdrawInfoResponse extends BaseResponse2 {

    public WithdrawInfoData res;

    /**
     * One entry of the forced second-confirmation rule: dayName is its text and dayNum the number
     * of days.
     */
    public static class SettleCycleItem implements KeepAttr, Serializable {
        // 二次确认文案
        public String dayName;
        // 二次确认天数
        public int dayNum;
    }

    public static class WithdrawInfoData extends ErrorResponse {
        /**
         * 可提现额度
         */
        public float canApplyMoney;
        /**
         * 可提现额度描述
         */
        public String canApplyMoneyDesc;
        /**
         * 提现金额预计到账时间精确至小时
         */
        public String preTotalMoney;
        /**
         * 是否显示 0: 不显示 1：显示
         */
        public int isShowPre;
        /**
         * 鉴权协议链接
         */
        public String protocolUrl;

        public String phone;
        /**
         * 是否是自协 0 否：标准协议 1. 是：自协
         */
        public int isSelfContract;

        /**
         * 后悔药按钮是否显示 0 否：隐藏 1. 是：显示
         */
        public int isShowButton;

        /**
         * 是否已经开通提现 0 否：未开通提现 1. 是：开通提现
         */
        public int isOpenSettle;
        /**
         * 提现状态 0未提现 ， 1已提现去领取
         */
        public int firstApplyType;

        public int payType;

        /**
         * 结算规则
         */
        public String settleCycle;

        /**
         * 结算规则-强制二次确认
         */
        public SettleCycleItem[] settleCycleList;

        public int settleCycleNum;

        /**
         * 段子逻辑 银行账户id
         */
        public long accountId;
        /**
         * 段子逻辑 银行账户名称
         */
        public String accountName;
        /**
         * 段子逻辑 银行账号
         */
        public String payAccount;
        /**
         * 段子逻辑 银行logo
         */
        public String logoUrl;
        /**
         * 段子逻辑 账户类型，见 PUBLIC_CARD / PRIVATE_CARD
         */
        public int accountType;
        /**
         * 段子逻辑 银行名称
         */
        public String bankName;
        /**
         * 段子逻辑 绑定的银行卡数量
         */
        public int bankNum;
        /**
         * 段子逻辑
         * 是否展示 0 否：不展示 1：展示
         * 假如用户可提现金额大于或者等于1 &&
         * 有银行卡 && 鉴权失败 && 提现标识为1的时候（提现标识位0的时候不展示！） 展示该按钮。
         */
        public int displayFlag;

        /**
         * 可提现金额入口 是否高反 0 否：不高反 1：高反
         */
        public int isHitCheat;

        /**
         * 可提现金额入口判断命中高反后提示文案
         */
        public String hitCheatDesc;

        /**
         * 可提现金额入口判断命中高反后提现不显示的文案
         */
        public String noShowDesc;

        /**
         * 是否展示“提现”按钮
         */
        public boolean isShowButton() {
            // result starts as false, so any value other than 0 or 1, such as 2, matches no case
            // and returns false.
            boolean result = false;
            switch (isShowButton) {
                case NEGATIVE_VALUE:
                    result = false;
                    break;
                case POSITIVE_VALUE:
                    result = true;
                    break;
            }
            return result;
        }

        /**
         * 是否展示金额下方的“年/月/日出可/已提现”
         */
        public boolean isShowPre() {
            // 1 shows the line under the amount; as in the other helpers, an unknown value falls
            // back to false.
            boolean result = false;
            switch (isShowPre) {
                case NEGATIVE_VALUE:
                    result = false;
                    break;
                case POSITIVE_VALUE:
                    result = true;
                    break;
            }
            return result;
        }

        /**
         * 是否自协（自协不出现打钩和协议链接)
         */
        public boolean isSelfContract() {
            // Only 1 returns true; 0 and unknown values both return false.
            boolean result = false;
            switch (isSelfContract) {
                case NEGATIVE_VALUE:
                    result = false;
                    break;
                case POSITIVE_VALUE:
                    result = true;
                    break;
            }
            return result;
        }

        /**
         * 后悔药按钮-是否显示
         */
        public boolean isButtonVisible() {
            // Reads the same isShowButton field as isShowButton(), so both methods always return
            // the same value for a given response.
            boolean result = false;
            switch (isShowButton) {
                case NEGATIVE_VALUE:
                    result = false;
                    break;
                case POSITIVE_VALUE:
                    result = true;
                    break;
            }
            return result;
        }

        /**
         * 高反命中
         */
        public boolean isHitCheat() {
            // A value of 1 means the withdrawal entry hit the check, and hitCheatDesc and
            // noShowDesc then supply the texts to show; any other value gives false.
            boolean result = false;
            switch (isHitCheat) {
                case NEGATIVE_VALUE:
                    result = false;
                    break;
                case POSITIVE_VALUE:
                    result = true;
                    break;
            }
            return result;
        }
    }

    // 对公 0 对私 1
    public static final int PUBLIC_CARD = 0;
    /**
     * These values match the accountType codes for public (0) and private (1) accounts, the same
     * codes that BankCard.accountType documents.
     */
    public static final int PRIVATE_CARD = 1;

    /** 否 */
    public static final int NEGATIVE_VALUE = 0;
    /** 是 */
    public static final int POSITIVE_VALUE = 1;

}
