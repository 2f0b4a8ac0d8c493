/*
 * Response model for a paged list of consumption records: res holds the ConsumeDetail entries in
 * data and three price totals for the whole result, all as strings.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class ConsumeDetailResponse extends BaseResponse2 {
    /**
     * A fixed serialVersionUID keeps objects written earlier readable while the class stays
     * compatible; if this value changes, those objects no longer deserialize.
     */
    private static final long serialVersionUID = -3267490376726852561L;
    public ConsumeDetailList res;

    public static class ConsumeDetailList extends PagedResponse {

        private static final long serialVersionUID = 5094123250336550520L;

        public ConsumeDetail[] data;
        public String totalConsumePrice;
        public String totalPaidPrice;
        public String totalPaidPriceForFreepay;
    }

    public static class ConsumeDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = 75914191944343665L;
        public String aggId;
        public String busiMarketingPrice;
        public String buyer;
        public long certId;
        public int checkState;
        public String checkStateDesc;
        /**
         * consumePrice is the only numeric price here; the other prices are strings and need
         * parsing before any arithmetic.
         */
        public double consumePrice;
        public String dealName;
        public String dealTitle;
        public long merchantId;
        public String merchantName;
        public String paidPrice;
        public String paidPriceForFreepay;
        public String refundStateDesc;
        public int relationCount;
        public String tableNum;
        public String verifyCode;
        public String verifyTime;
    }
}
