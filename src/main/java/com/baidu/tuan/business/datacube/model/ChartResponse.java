/*
 * Gson model for a chart reply that breaks sales or consumption down by business type. Each
 * BusTypeItem maps the keys busType, busTypeName, flow and volume onto dealType, dealTypeName,
 * money and count. Each item holds a single money and count pair.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChartResponse extends BaseResponse2 {

    public BusTypeData res;

    /**
     * Extends ErrorResponse rather than PagedResponse, so this payload carries no paging fields of
     * its own beside the item array.
     */
    public static class BusTypeData extends ErrorResponse {

        public BusTypeItem[] data;
    }

    public static class BusTypeItem implements KeepAttr, Serializable {
        /** 业务类型 */
        @SerializedName(value = "busType")
        public int dealType;

        /** 业务类型名称 */
        @SerializedName(value = "busTypeName")
        public String dealTypeName;

        /** 销售(消费)金额 */
        @SerializedName(value = "flow")
        public double money;

        /** 销售(消费)数量 */
        @SerializedName(value = "volume")
        public int count;
    }

}
