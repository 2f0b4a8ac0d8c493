/*
 * Holds the details of one payout under res. This covers the task and store ids, the account, the
 * money amounts behind the payout as strings, the pay time and type, and error texts for a failed
 * creation or bank transfer.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * 出款日期明细
 */
public class PayDetailResponse extends BaseResponse2 {

    public PayDetailData res;

    public static class PayDetailData extends ErrorResponse {
        public String taskId;
        /**
         * firmId and payType are boxed Integers, so they can be null when absent. finalConfirmType
         * is a primitive int and defaults to 0, the value that needs merchant confirmation.
         */
        public Integer firmId;
        public String account;

        /**
         * 已转帐金额（正数）
         */
        public String payMoney; // 已出款
        /**
         * 账户可提现金额（转出账户余额）
         */
        public String accountHaveMoney;
        /**
         * 上一次账期结余金额
         */
        public String preSurplusMoney;
        /**
         * 净收入金额
         */
        public String selfPayMoney;
        /**
         * 账户剩余可提现余额
         */
        public String surplusMoney;
        /**
         * 补贴及财务调账金额
         */
        public String incomeTotalMoney;
        /**
         * 通联发起转账支付的时间
         */
        public String payTime;
        /**
         * 支付类型
         */
        public Integer payType;
        /**
         * 付款状态描述
         */
        public String payTypeDesc;
        /**
         * 商户简称
         */
        public String merName;

        /**
         * 最终确认提现类型（0： 需商家确认，1： 无需商家确认）
         */
        public int finalConfirmType;

        public String payCreatTime;
        public String payTimeSnap;

        public String payCreateErrorInfo;

        public String payApprovalTime;
        public String payBankErrorInfo;
    }
}
