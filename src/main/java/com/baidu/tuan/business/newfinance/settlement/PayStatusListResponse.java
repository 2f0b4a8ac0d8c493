/*
 * Lists payment statuses for the simple income and expense view under res.data. Each entry pairs a
 * numeric payStatus with its display text.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * 简单收支-收支状态列表
 */
public class PayStatusListResponse extends BaseResponse2 {

    public PayStatusListData res;

    public static class PayStatusListData extends ErrorResponse {
        public PayStatusItem[] data;
    }

    public static class PayStatusItem implements KeepAttr, Serializable {
        public int payStatus;
        public String payStatusDesc;
    }
}
