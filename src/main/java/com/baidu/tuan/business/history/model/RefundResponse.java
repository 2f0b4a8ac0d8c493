/*
 * Response model whose res payload adds a single refundTime string to the fields it inherits from
 * ErrorResponse.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class RefundResponse extends BaseResponse2 {
    public RefundDetail res;

    public static class RefundDetail extends ErrorResponse {
        public String refundTime;
    }
}
