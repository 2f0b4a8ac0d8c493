/*
 * Holds one page of settlement entries under res.data, each a consumption or refund line with
 * store, product, prices and order id. detailType tells them apart: DETAIL_TYPE_VERIFY (2) marks
 * consumption and DETAIL_TYPE_REFUND (3) marks refunds, with detailTypeDesc as the matching text.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 结算明细
 */
public class SettlementDetailResponse extends BaseResponse2 {

    public SettlementDetailListData res;

    public static class SettlementDetailListData extends PagedResponse {
        public SettlementDetail[] data;
    }

    public static class SettlementDetail implements KeepAttr, Serializable {
        public String merName; // 门店
        public long firmId; // 门店
        public String siteCode; // 核销码
        public String dealName; // 商品名
        public String phone; // 电话
        public String desc; // 商品描述
        public String marketMoney; // 市场价
        public String saleMoney; // 售价
        public String merMoney; // 商户结算额
        public String costMoney; // 支出金额
        public String marketingMoney;// 优惠券金额
        public String useTime; // 使用时间
        public long orderId; // 订单号
        public int detailType; // 类型：2：消费，3：退款
        public String detailTypeDesc; // 类型（文案）
        public long dealId; // 商品ID

        /**
         * These constants sit inside SettlementDetail, so callers refer to them through that
         * nested class.
         */
        public static final int DETAIL_TYPE_VERIFY = 2; // 验证
        public static final int DETAIL_TYPE_REFUND = 3; // 退款
    }
}
