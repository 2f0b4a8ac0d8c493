/*
 * Response model for the detail of a single consumption record. res extends ErrorResponse and
 * holds the record's prices, states and codes, plus nested ConsumeMsg entries for related
 * consumptions and CertValidity entries for the refund flow.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public class ConsumeFlowResponse extends BaseResponse2 {
    public ConsumeFlowDetail res;

    public static class ConsumeFlowDetail extends ErrorResponse {
        public String aggId;
        public String busiMarketingPrice;
        public String businessTicketPrice;
        public String buyer;
        public long certId;
        public String channelType;
        public int checkState;
        public String checkStateDesc;
        /**
         * ConsumeMsg arrives in two shapes: consumeMsgList is a List and relationData is an array,
         * so the two are read differently.
         */
        public List<ConsumeMsg> consumeMsgList;
        public double consumePrice;
        public String dealName;
        public String dealTitle;
        public long merchantId;
        public String merchantName;
        /**
         * paidMoreCertMsg is an array of strings, while paidMoreCertPrice is a single string.
         */
        public String[] paidMoreCertMsg;
        public String paidMoreCertPrice;
        public String paidPrice;
        public String preferentialPrice;
        public CertValidity[] refundFlow;
        public String refundMsg;
        public int refundState;
        public ConsumeMsg[] relationData;
        public String state;
        public String tableNum;
        public String verifyCode;
        public String verifyTime;
    }

    public static class ConsumeMsg implements KeepAttr, Serializable {
        public String bizName;
        public String code;
        /**
         * Unlike the string prices in ConsumeFlowDetail, these three are doubles and need no
         * parsing.
         */
        public double consumePrice;
        public String dealTitle;
        public double paidPrice;
        public double preferentialPrice;
    }

    public static class CertValidity implements KeepAttr, Serializable {
        public String key;
        /**
         * time is a long and valid an int, both kept as sent with no conversion here.
         */
        public long time;
        public int valid;
    }
}
