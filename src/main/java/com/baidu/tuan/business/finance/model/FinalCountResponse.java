/*
 * Carries one integer count: res holds an ErrorResponse subclass whose only field is finalCount.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class FinalCountResponse extends BaseResponse2 {

    public FinalCountData res;

    public static class FinalCountData extends ErrorResponse {
        public int finalCount;
    }

}
