/*
 * Response model for a paged list of privilege orders: res holds PrivilegeOrder entries in data
 * and one total price string, and each entry combines the fields read from the response with an
 * expanded flag.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class PrivilegeOrderResponse extends BaseResponse2 {

    /**
     * Each class pins its own serialVersionUID, so objects written earlier stay readable only
     * while the class shape stays compatible.
     */
    private static final long serialVersionUID = -3133353113173891512L;
    public PrivilegeOrderList res;

    public static class PrivilegeOrderList extends PagedResponse {

        private static final long serialVersionUID = 4704671089512346976L;

        public PrivilegeOrder[] data;
        public String totalConsumePrice;
    }

    /**
     * expanded sits on the record next to the response fields, so it goes with the record whenever
     * the record is serialized.
     */
    public static class PrivilegeOrder implements KeepAttr, Serializable {

        private static final long serialVersionUID = 4704671089512346976L;

        public String aggId;
        /** 购买人 */
        public String buyer;
        /** 凭证id */
        public long certId;
        /** 核销状态 */
        public int checkState;
        /** 核销状态描述 */
        public String checkStateDesc;
        /** 单子id */
        public long dealId;
        /** 单子标题 */
        @Deprecated
        public String dealName;
        /** 是否被展开 */
        public boolean expanded;
        /** 商户id */
        public long merchantId;
        /** 商户名 */
        public String merchantName;
        /**
         * The price is kept as the string that was sent; parse it before doing arithmetic.
         */
        public String price;
        /** 优惠信息列表 */
        public String[] privilege;
        /** 退款状态描述 */
        public String refundStateDesc;
        /**
         * The verification code is kept as a string, as sent.
         */
        public String verifyCode;
        /** 核销时间 */
        public String verifyTime;
    }
}
