/*
 * Response holding one merchant record in res; the nested record is Serializable and is reused by
 * the list response, the holder and the publish request.
 */
package com.baidu.tuan.business.video.publish.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantResponse extends BaseResponse2 {
    public MerchantInfo res;

    public static class MerchantInfo implements KeepAttr, Serializable {
        public long merchantId;
        public String merchantName;
        public String merchantAddress;
        /**
         * Gson fills this field from either merchantPicUrl or merchantImagUrl in incoming JSON,
         * and writes it back only as merchantPicUrl.
         */
        @SerializedName(value = "merchantPicUrl", alternate = {"merchantImagUrl",})
        public String merchantPicUrl;
        public String merchantUrl;
    }
}
