/*
 * Data holder for the award detail response: res wraps a paged payload whose data array holds one
 * Detail per order.
 */
package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * One page of the orders that earned a task's award.
 */
public class AwardDetailResult extends BaseResponse2 {

    public AwardDetailData res;

    public static class AwardDetailData extends PagedResponse {
        public Detail[] data;
    }

    /**
     * Every field is a String, consumeMoney and awardTime included, and nothing is parsed here.
     */
    public static class Detail implements KeepAttr, Serializable {
        public String orderNo;
        public String dealTitle;
        public String consumeAccount;
        public String awardTime;
        public String consumeMoney;
        public String awardInfo;
    }
}
