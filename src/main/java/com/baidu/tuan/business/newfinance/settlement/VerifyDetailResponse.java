/*
 * Holds one page of verification entries under res.data, each with order, deal and store data and
 * money values as strings. taskId, dealId and orderId are boxed Longs, so they can be null, unlike
 * the primitive ids in SettlementDetailResponse.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * 验证详情
 */
public class VerifyDetailResponse extends BaseResponse2 {

    public VerifyDetailListData res;

    public static class VerifyDetailListData extends PagedResponse {
        public VerifyDetail[] data;
    }

    public static class VerifyDetail implements KeepAttr, Serializable {
        public Long taskId;
        public String marketingMoney;
        public String desc;
        public Long dealId;
        public String useTime;
        public String merMoney;
        public String merName;
        public Long orderId;
        public String phone;
        public String dealName;
        public String costMoney;
        public String saleMoney;
        public String siteCode;
        public String marketMoney;
        public String detailTypeDesc;
    }
}
