/*
 * Response model for one verification log entry: res extends ErrorResponse and holds the entry's
 * ids, states, prices and times. Related entries are listed as VerifyLogItem records in
 * relationData.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class VerifyLogResponse extends BaseResponse2 {
    public VerifyLogDetail res;

    public static class VerifyLogDetail extends ErrorResponse {
        public long accountlogId;
        public String aggId;
        public String buyer;
        public long certId;
        public int checkState;
        public String checkStateDesc;
        public long customerId;
        public String freePayWrapDesc;
        public long merchantId;
        public String merchantName;
        public String price;
        /**
         * An array of strings, unlike the single-string price fields next to it.
         */
        public String[] privilege;
        public String refundMsg;
        public int refundState;
        public String refundTime;
        public VerifyLogItem[] relationData;
        public String totalConsumePrice;
        public String verifyCode;
        public String verifyTime;
        public String verifyTypeDesc;
    }

    public static class VerifyLogItem implements KeepAttr, Serializable {
        public String aggId;
        public String certCode;
        public String consumeTime;
        /**
         * marketPrice is a double here, while price and totalConsumePrice in VerifyLogDetail are
         * strings.
         */
        public double marketPrice;
    }
}
