/*
 * Gson model for a paged trend reply with three views of the same figures. chartData holds
 * per-type points for a chart, amountData holds one summary of totals, and listData holds one row
 * per day. Each of the three classes takes field names from the server differently. TrendPoint
 * accepts two spellings, TrendSummary only the flow and volume keys, and DailyTrendItem uses the
 * raw server names as its Java fields.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendResponse extends BaseResponse2 {

    public TrendData res;

    public static class TrendData extends PagedResponse {

        /** 业务类型分组数据 */
        public TrendPoint[] chartData;

        /** 数据汇总 */
        public TrendSummary amountData;

        /** 按天维度列表数据 */
        public DailyTrendItem[] listData;
    }

    /**
     * The alternate names let one class parse both key styles. A JSON object with saleFlow or with
     * soldMoney fills the same soldMoney field. If both keys appear, Gson keeps the last one it
     * reads.
     */
    public static class TrendPoint implements KeepAttr, Serializable {
        /**
         * Unannotated, so it binds to a key named type. Nothing in this model ties its values to a
         * particular set.
         */
        public int type;

        /** 日期 */
        public String date;

        /** 售出金额 */
        @SerializedName(value = "soldMoney", alternate = "saleFlow")
        public double soldMoney;

        /** 售出数量 */
        @SerializedName(value = "soldCount", alternate = "saleVolume")
        public int soldCount;

        /** 消费金额 */
        @SerializedName(value = "consumeMoney", alternate = "consumeFlow")
        public double consumeMoney;

        /** 消费数量 */
        @SerializedName(value = "consumeCount", alternate = "consumeVolume")
        public int consumeCount;
    }

    /**
     * Has no alternate names, unlike TrendPoint. A summary sent with soldMoney-style keys leaves
     * these fields at 0.
     */
    public static class TrendSummary implements KeepAttr, Serializable {

        /** 售出金额 */
        @SerializedName(value = "saleFlow")
        public double soldMoney;

        /** 售出数量 */
        @SerializedName(value = "saleVolume")
        public int soldCount;

        /** 消费金额 */
        @SerializedName(value = "consumeFlow")
        public double consumeMoney;

        /** 消费数量 */
        @SerializedName(value = "consumeVolume")
        public int consumeCount;
    }

    public static class DailyTrendItem implements KeepAttr, Serializable {

        /** 日期 */
        public String date;

        /** 销售数量 */
        public long saleVolume;

        /** 销售金额 */
        public double saleFlow;

        /** 消费数量 */
        public long consumeVolume;

        /** 消费金额 */
        public double consumeFlow;

        /** 新顾客数 */
        public long newCustomerNums;

        /** 老顾客数 */
        public long repeatCustomerNums;

    }
}
