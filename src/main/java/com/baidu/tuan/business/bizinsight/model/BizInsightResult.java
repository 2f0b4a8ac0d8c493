/*
 * Response model whose res payload carries a single integer count.
 */
package com.baidu.tuan.business.bizinsight.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

public class BizInsightResult extends BaseResponse2 {
    public InsightCount res;

    public static class InsightCount extends ErrorResponse {
        public int count;
    }
}
