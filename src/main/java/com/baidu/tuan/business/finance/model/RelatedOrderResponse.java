/*
 * Holds related order details. res extends PagedResponse and carries an array of OrderDetail. Each
 * entry describes one order's deal, phone, merchant, String prices, use time and related business
 * lines. CORRECT_CODE and UN_CORRECT_CODE name the codes 0 and 1.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;
import java.util.List;

public class RelatedOrderResponse extends BaseResponse2 {
    public static final int CORRECT_CODE = 0;

    public static final int UN_CORRECT_CODE = 1;

    public OrderDetailData res;

    public static class OrderDetailData extends PagedResponse {
        public OrderDetail[] data;
    }

    public static class OrderDetail implements KeepAttr, Serializable {
        // 详情类型
        public int showType;
        public long orderId;
        // 团购名称
        public String dealName;
        // 手机号
        public String phone;
        // 商家名称
        public String merName;
        // 结算详情
        public String desc;
        // 市场价
        public String marketMoney;
        // 出售单价
        public String saleMoney;
        // 结算成本
        public String costMoney;
        // 结算成本total
        public String costMoneyMsg;
        // 使用时间
        public String useTime;
        // 城市ID
        public String siteCode;
        public String detailTypeDesc;
        public String relationMoneyDesc;
        /**
         * Related lines can come in two fields of the same element type: the List relatedBizData
         * and the array relationBizList. Nothing here fills one from the other, so readers should
         * check each for null on its own.
         */
        public List<RelatedBizItem> relatedBizData;
        public RelatedBizItem[] relationBizList;
    }

    /**
     * One related business line: its description, deal name, coupon code, market and cost prices,
     * and settlement text.
     */
    public static class RelatedBizItem implements KeepAttr, Serializable {
        public String bizDesc;
        // dealName
        public String dealName;
        // 消费码
        public String couponCode;
        // marketMoney
        public String marketMoney;
        // costMoney
        public String costMoney;
        public String settlementDesc;
    }
}
