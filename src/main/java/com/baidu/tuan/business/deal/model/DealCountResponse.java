package com.baidu.tuan.business.deal.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * Number of deals waiting in each category of the deal management page.
 */
public class DealCountResponse extends BaseResponse2 {

    public DealCount res;

    public static class DealCount extends ErrorResponse {
        public int confirmDeal;
        public int confirmModifiedDeal;
        public int extendDeal;
        public int reSaleDeal;
        public int promotionPrivilege;
        public int promotionCoupon;
    }
}
