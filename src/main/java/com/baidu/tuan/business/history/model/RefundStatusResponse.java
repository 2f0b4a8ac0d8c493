package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * Refund state of a pay-in-store consumption. resultcode: 0 no refund possible, 1 refund can be
 * applied for, 2 refund in progress (steps in refundInfo), 3 refunded.
 */
public class RefundStatusResponse extends BaseResponse2 {
    public int resultcode;
    public RefundInfo refundInfo;

    public static class RefundInfo implements KeepAttr, Serializable {
        public RefundStatus[] statuses;
    }
}
