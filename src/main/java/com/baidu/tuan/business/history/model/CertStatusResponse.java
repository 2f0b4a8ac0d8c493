/*
 * Response model for a paged list of certificate records: res holds a PagedResponse subclass with
 * one CertDetail per record in data, plus a total price string for the whole result.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class CertStatusResponse extends BaseResponse2 {
    public CertList res;

    public static class CertList extends PagedResponse {
        /**
         * Taken as sent, so it may be null when the payload omits it; nothing here puts an empty
         * array in its place.
         */
        public CertDetail[] data;
        public String totalConsumePrice;
    }

    /**
     * Prices and times come as strings, while the ids are longs and status is an int.
     */
    public static class CertDetail implements KeepAttr, Serializable {
        public String aggId;
        public String certCode;
        public long certId;
        public String currentPrice;
        public String customerPhone;
        public long dealId;
        public String marketPrice;
        public long merchantId;
        public String merchantName;
        public String stateDesc;
        public int status;
        public String verifyTime;
    }
}
