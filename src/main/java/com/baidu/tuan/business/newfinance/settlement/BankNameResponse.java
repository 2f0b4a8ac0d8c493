package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class BankNameResponse extends BaseResponse2 {

    /**
     * Payload of the response; null until set, so check it before reading bankName.
     */
    public BankNameInfo res;

    public static class BankNameInfo extends ErrorResponse {
        public String bankName; // 支行信息
    }
}
