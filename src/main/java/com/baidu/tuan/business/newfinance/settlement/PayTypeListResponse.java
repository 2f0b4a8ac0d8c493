/*
 * Lists the income and expense types a user can pick, under res.data. Each entry pairs a numeric
 * payType, such as 1 for consumption or 4 for withdrawal, with its display text.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * 简单收支-可选择收支类型列表
 */
public class PayTypeListResponse extends BaseResponse2 {

    public PayTypeListData res;

    public static class PayTypeListData extends ErrorResponse {
        public PayTypeItem[] data;
    }

    public static class PayTypeItem implements KeepAttr, Serializable {
        // 1：消费,2:退款, 3:调账, 4:提现,
        public int payType;
        public String payTypeDesc;
    }
}
