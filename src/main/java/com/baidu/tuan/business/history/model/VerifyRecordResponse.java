/*
 * Response model for a paged list of verification records; each VerifyRecord holds the record's
 * ids, prices, states, titles and times, with prices kept as strings.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class VerifyRecordResponse extends BaseResponse2 {
    public VerifyRecordList res;

    public static class VerifyRecordList extends PagedResponse {
        public VerifyRecord[] data;
    }

    public static class VerifyRecord implements KeepAttr, Serializable {
        public String aggId;
        public String busiMarketingPrice;
        public String buyer;
        public long certId;
        public int checkState;
        public String checkStateDesc;
        /**
         * dealMinTitle and dealTitle are separate fields; nothing here derives one from the other.
         */
        public String dealMinTitle;
        public String dealTitle;
        public String merchantName;
        public String price;
        public String refundStateDesc;
        public String verifyCode;
        public String verifyTime;
    }
}
