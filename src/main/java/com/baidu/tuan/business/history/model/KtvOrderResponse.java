/*
 * Response model for a paged list of KTV orders; each KtvOrderDetail holds title, merchant, price
 * strings, a reservation message and remark lines.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

public class KtvOrderResponse extends BaseResponse2 {
    public KtvOrderList res;

    public static class KtvOrderList extends PagedResponse {
        public KtvOrderDetail[] data;
    }

    public static class KtvOrderDetail implements KeepAttr, Serializable {
        public String dealTitle;
        /**
         * Remarks are an array, unlike the single-string ktvReserveMsg.
         */
        public String[] ktvRemark;
        public String ktvReserveMsg;
        public String merchantName;
        public String price;
        public String settlementPrice;
        public String verifyCode;
        public String verifyTime;
    }
}
