/*
 * Gson model for a paged deal ranking reply. res.data lists rows with a deal title, a time, and
 * sold and consumed totals. The flow and volume keys are renamed to soldMoney, soldCount,
 * consumeMoney and consumeCount, the same way as in the merchant ranking.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealRankResponse extends BaseResponse2 {

    public DealRankData res;

    public static class DealRankData extends PagedResponse {
        public DealRankItem[] data;
    }

    /**
     * Also used by RankResponse.RankData.dealData. DataCubeRankView.bindDealItem reads soldMoney,
     * soldCount, consumeMoney and consumeCount from it.
     */
    public static class DealRankItem implements KeepAttr, Serializable {
        public long time;

        /** 商品名称 */
        public String dealTitle;

        /** 销售金额 */
        @SerializedName(value = "saleFlow")
        public double soldMoney;

        /** 销售数量 */
        @SerializedName(value = "saleVolume")
        public int soldCount;

        /** 消费金额 */
        @SerializedName(value = "consumeFlow")
        public double consumeMoney;

        /** 消费数量 */
        @SerializedName(value = "consumeVolume")
        public int consumeCount;
    }
}
