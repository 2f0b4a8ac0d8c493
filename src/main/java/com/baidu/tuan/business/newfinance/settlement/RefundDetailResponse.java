/*
 * Holds one page of refund details under res.data. Each entry's showDetailType is 1
 * (SHOW_DETAIL_TYPE) to show the merchant subsidy details, or 0 (NOT_SHOW_ADJUST_DETAIL_TYPE) to
 * show only the merchant payment.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 退款详情
 */
public class RefundDetailResponse extends BaseResponse2 {

    public RefundDetailListData res;

    public static class RefundDetailListData extends PagedResponse {
        public RefundDetail[] data;
    }

    public static class RefundDetail implements KeepAttr, Serializable {
        public long dealId;
        public String minTitle;
        public int useCount;
        public int cancelUseCount;
        public long taskId;
        public String merMoney;
        public String marketMoney; // 验证市场价
        public String marketingMoney; // 验证优惠券金额
        /**
         * cancelUseMerMoney is an int, unlike the string money fields beside it.
         */
        public int cancelUseMerMoney; // 退款结算额
        /**
         * 1：展示具体的商户补贴信息；0：只展示商户缴费额
         */
        public int showDetailType;
    }

    public static final int SHOW_DETAIL_TYPE = 1;
    public static final int NOT_SHOW_ADJUST_DETAIL_TYPE = 0;
}
