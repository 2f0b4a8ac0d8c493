/*
 * Response model for the detail of one verification record: res extends ErrorResponse and keeps
 * the record as flat fields. Prices and times are strings, and checkState and refundState are
 * ints, each paired with a description string.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class VerifyDetailResponse extends BaseResponse2 {
    public VerifyDetail res;

    public static class VerifyDetail extends ErrorResponse {
        public String aggId;
        public String busiMarketingPrice;
        public String buyer;
        public long certId;
        public int checkState;
        public String checkStateDesc;
        public String dealTitle;
        public String freePayWrapDesc;
        public String marketPrice;
        public String merchantName;
        public String operatorName;
        public String price;
        public String refundMsg;
        public int refundState;
        public String refundTime;
        public String verifyCode;
        public String verifyTime;
    }
}
