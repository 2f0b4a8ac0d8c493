/*
 * Holds a merchant's numeric id, name and integer status inside res. Each class fixes its own
 * serialVersionUID.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class MerchantStatusResponse extends BaseResponse2  {
    public MerchantStatusData res;
    private static final long serialVersionUID = 6444582213097079175L;

    public static class MerchantStatusData extends ErrorResponse {
        private static final long serialVersionUID = -1038501265142826855L;
        public long merchantId;  //商户id
        public String  merchantName; //商户名称
        /**
         * An integer status code. Its meanings are not defined in this class.
         */
        public int status;
    }





}
