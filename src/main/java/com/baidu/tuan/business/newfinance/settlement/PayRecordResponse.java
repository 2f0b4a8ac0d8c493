/*
 * Holds one page of payout records under res.data. The int constants at the end of the class give
 * named values for each record's payType, settleSystem and finalConfirmType.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 出款记录
 */
public class PayRecordResponse extends BaseResponse2 {
    // 按时间倒序排列
    public PayRecordListData res;

    public static class PayRecordListData extends PagedResponse {
        /**
         * May be null or hold null entries; not filtered here.
         */
        public PayRecord[] data;
    }

    public static class PayRecord implements KeepAttr, Serializable {
        public long taskId;
        public String payTime;
        public String payMoney; // 付款/提现成功金额
        public String accountHaveMoney;
        /**
         * Takes the PAYTYPE_* values: 10001 for automatic settlement and 10002 for withdrawals,
         * which decide which page a record links to.
         */
        public int payType;
        public int payStatus; // 提现的按钮状态：0：待确认，1：已确认，2：确认中
        public int finalConfirmType; // 标识提现显示的状态，现只有提现成功才有值
                                     // 0：进确认，1：不进确认
        public String payTypeDesc;
        /**
         * 付款状态描述文案：出款成功 出款失败
         */
        public String payStatusDesc;
        public String payTimeSnap;


        /**
         * 扶持账户中心 结算方系统（1-钱包系统 2-金程系统）
         */
        public int settleSystem;
    }

    // 跳转的链接为spa 自动出款和上期结余的链接 继续使用原链接
    public static final int PAYTYPE_AUTO_SETTLE = 10001;
    // 跳转的链接为提现记录页面
    public static final int PAYTYPE_WITHDRAW = 10002;

    // 扶持账户中心 结算方系统（1-钱包系统，2-金程系统）
    /** 钱包系统 */
    public static final int SETTLE_SYSTEM_MONEY_POOL = 1;
    /** 金程系统 */
    public static final int SETTLE_SYSTEM_JINCHENG = 2;
    // 标识提现显示的状态，现只有提现成功才有值 0：进确认，1：不进确认
    /** 显示确认按钮的情况 */
    public static final int SHOW_CONFIRM_BUTTON = 0;
    /** 不显示确认按钮的情况 */
    public static final int SHOW_OUTPAY_FLOW = 1;

}
