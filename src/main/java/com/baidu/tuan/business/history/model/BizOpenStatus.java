/*
 * Response model whose res payload holds one int status, along with the error fields it inherits
 * from ErrorResponse.
 */
package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class BizOpenStatus extends BaseResponse2 {
    /**
     * These two constants name the values of BizOpenStatusData.status.
     */
    public static final int BIZ_NOT_OPEN = 0;
    public static final int BIZ_OPEN = 1;
    public BizOpenStatusData res;

    public static class BizOpenStatusData extends ErrorResponse {
        public int status;
    }
}
