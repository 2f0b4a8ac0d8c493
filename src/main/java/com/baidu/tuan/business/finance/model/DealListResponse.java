/*
 * Holds deals split into two arrays, onLineData and underLineData, inside an ErrorResponse
 * subclass carried by res. Each DealItem pairs a deal name with its id.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class DealListResponse extends BaseResponse2 {
    public DealListData res;

    public static class DealListData extends ErrorResponse {
        public DealItem[] onLineData;
        public DealItem[] underLineData;
    }

    public static class DealItem implements KeepAttr, Serializable {
        public String dealName;
        public long dealId;
    }
}
