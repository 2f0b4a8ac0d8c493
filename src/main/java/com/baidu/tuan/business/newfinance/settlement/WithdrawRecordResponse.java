/*
 * Holds one page of withdrawal records under res.data. Each record has a boxed Long taskId that
 * can be null, plus the amount, pay time, status text and account, all kept as strings.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawRecordResponse extends BaseResponse2 {

    // 按创建时间倒序排列
    public WithdrawRecordListData res;

    public static class WithdrawRecordListData extends PagedResponse {
        public WithdrawRecord[] data;
    }

    public static class WithdrawRecord implements KeepAttr, Serializable {
        public Long taskId;
        public String amountMoney;
        public String payTime;
        public String payStatusDesc;
        public String account;
    }
}
