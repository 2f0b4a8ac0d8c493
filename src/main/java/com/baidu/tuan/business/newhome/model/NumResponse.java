/*
 * Reply whose res carries a single long count named num.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class NumResponse extends BaseResponse2 {
    public NumResult res;

    public static class NumResult extends ErrorResponse{
        public long num;
    }
}
