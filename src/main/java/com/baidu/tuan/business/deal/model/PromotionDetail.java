package com.baidu.tuan.business.deal.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * A promotion plan (store card privilege or coupon) waiting for the merchant's decision.
 */
public class PromotionDetail extends BaseResponse2 {

    public PromotionInfo res;

    public static class PromotionInfo extends ErrorResponse {
        public long processId;
        public int promotionType;
        public long promotionId;
        public String title;
        public String description;
        public String useLimit;
        public String onlineTimeStr;
        public String offlineTimeStr;
        public String validStartTimeStr;
        public String validEndTimeStr;
        public String limitUseTime;
        public String limitUserTimes;
        public String repertoryNums;
        public String additionalRemark;
        public DealRef[] dealVOs;
        public Branch[] merchantVOs;
    }

    /**
     * A store card deal the privilege applies to.
     */
    public static class DealRef implements KeepAttr, Serializable {
        public String dealName;
    }

    /**
     * A branch the coupon can be used at.
     */
    public static class Branch implements KeepAttr, Serializable {
        public String name;
        public String address;
    }
}
