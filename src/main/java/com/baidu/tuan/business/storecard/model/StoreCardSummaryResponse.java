/*
 * Carries store-card totals inside a BaseResponse2: res holds a user count plus balance,
 * consumption, sales and refund sums as doubles, and is Serializable through its nested class.
 */
package com.baidu.tuan.business.storecard.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class StoreCardSummaryResponse extends BaseResponse2 {

    private static final long serialVersionUID = 6396517472652471145L;
    public StoreCardSummary res;

    public static class StoreCardSummary implements KeepAttr, Serializable {

        private static final long serialVersionUID = -5327371091249907072L;

        public int userCount;
        public double balanceSum;
        public double consumeSum;
        public double sellSum;
        public double refundSum;
    }
}
