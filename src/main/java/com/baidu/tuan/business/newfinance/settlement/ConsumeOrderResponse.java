/*
 * Holds one page of consumption orders under res.data, where res extends PagedResponse. Each order
 * has its store, verification code, prices, use time and related business items. Money values are
 * kept as strings, so any arithmetic needs parsing first.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 消费订单商品列表
 */
public class ConsumeOrderResponse extends BaseResponse2 {
    public static final int CORRECT_CODE = 0;
    public static final int UN_CORRECT_CODE = 1;

    // 按时间倒序
    public ConsumeOrderListData res;

    public static class ConsumeOrderListData extends PagedResponse {
        /**
         * May be null or hold null entries; nothing here filters them.
         */
        public ConsumeOrderDetail[] data;
    }

    public static class ConsumeOrderDetail implements KeepAttr, Serializable {
        public String merName; // 门店
        public String siteCode; // 核销码
        public String dealName; // 商品名
        public String phone; // 电话
        public String desc; // 商品描述
        public String marketMoney; // 市场价
        public String saleMoney; // 售价
        public String costMoney; // 消费额
        public String useTime; // 使用时间
        // 1表示正常；
        public int showType;
        public long orderId; // 订单号
        /**
         * Related business items come in two forms, a List and an array. Both are independent
         * plain fields and nothing here keeps them in step.
         */
        public List<RelatedBizItem> relatedBizData; // 关联业务
        public RelatedBizItem[] relationBizList;
        // 0:"展开关联业务"
        // 2：要显一条“作为关联业务xxx金额计入商家信息”的文案辅助
        // 1：”"返回。
        // 目前只有收费电影、预约电影、并原有关联业务。
        public String relationMoneyDesc;
        public String costMoneyMsg;
        public String detailTypeDesc;
    }

    public static class RelatedBizItem implements KeepAttr, Serializable {
        public String bizDesc; // 1、[收费电影]共结算X元
        // 2、[并，原有关联业务]XXXXXX
        public String dealName; // 如果是电影，这个字段存电影名
        public String marketMoney; // 市价
        public String costMoney; // 消费额，给商户的钱
        public String couponCode; // 核销码
        public String settlementDesc; // 结算描述
    }
}
