/*
 * Holds the parsed reply of the quick-verify request: a response envelope whose res field carries
 * the certificate found for a code.
 */
package com.baidu.tuan.business.coupon;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class CouponVerifyResponse extends BaseResponse2 {
    /**
     * These are the values of CouponCert.certUsed. CouponVerifier opens the coupon screen for 0
     * and reports a used certificate for 1.
     */
    public static final int CERT_UNUSERD = 0;
    public static final int CERT_USED = 1;
    private static final long serialVersionUID = -4093475553329567682L;
    public CouponCert res;

    public static class CouponCert extends ErrorResponse {
        public static final String CERT_TYPE_COUPON = "tuanCoupon";
        public static final String CERT_TYPE_FREEPAY = "freepay";
        public static final String CERT_TYPE_KTVBOOK = "ktvCoupon";
        public static final String CERT_TYPE_PROMOTION = "promotion";
        public static final String CERT_TYPE_STORECARD = "storeCard";
        private static final long serialVersionUID = -2412310294760650093L;
        public int availableCount;
        public String bookInfo;
        public long certId;
        public String certInfo;
        /**
         * Compared with these type strings to choose statistics events. CouponVerifier has no
         * branch for freepay.
         */
        public String certType;
        public int certUsed;
        public String dealExpireTime;
        public String dealStartTime;
        public String[] ext;
        public String minTitle;
        public String payStartTime;
        public double price;
        public String remark;
    }
}
