/*
 * Describes the paged store-card list payload: a BaseResponse2 whose res holds a PagedResponse
 * with an array of per-customer rows, each giving the customer id and phone, current balance,
 * latest charge time as a long, and deal name.
 */
package com.baidu.tuan.business.storecard.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class StoreCardListResponse extends BaseResponse2 {

    private static final long serialVersionUID = 2065444427593684658L;

    public StoreCardListResult res;

    public static class StoreCardListResult extends PagedResponse {
        private static final long serialVersionUID = 5264930268923603983L;

        public StoreCardItem[] data;

    }

    public static class StoreCardItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 7813314149223083847L;

        public long customerId;
        public String customerPhone;
        public double balanceCur;
        public long latestChargeDate;
        public String dealName;
    }
}
