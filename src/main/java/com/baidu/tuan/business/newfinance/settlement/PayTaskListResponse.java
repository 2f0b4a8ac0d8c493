/*
 * Holds one page of payout tasks under res.data. Each task has a boxed Long taskId that can be
 * null, a gap description, a pay time and two money amounts as strings.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 出款列表
 */
public class PayTaskListResponse extends BaseResponse2 {

    public PayTaskListData res;

    public static class PayTaskListData extends PagedResponse {
        public PayTask[] data;
    }

    public static class PayTask implements KeepAttr, Serializable {
        public Long taskId;
        public String payGapDesc;
        public String payTime;
        public String surplusMoney;
        public String amountMoney;
    }
}
