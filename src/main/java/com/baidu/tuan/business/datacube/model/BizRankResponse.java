/*
 * Gson model for a paged merchant ranking reply. The outer response holds res, whose data array
 * carries rows that each have a merchant name, a time, and sold and consumed totals.
 * @SerializedName maps the server's saleFlow, saleVolume, consumeFlow and consumeVolume keys onto
 * the soldMoney, soldCount, consumeMoney and consumeCount fields.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BizRankResponse extends BaseResponse2 {

    public BizRankData res;

    public static class BizRankData extends PagedResponse {
        public BizRankItem[] data;
    }

    /**
     * RankResponse.RankData reuses this row type for its merchantData array, so any key change
     * here also changes how that combined reply parses.
     */
    public static class BizRankItem implements KeepAttr, Serializable {
        public long time;

        /** 商户名称 */
        public String merchantName;

        /** 售出金额 */
        @SerializedName(value = "saleFlow")
        public double soldMoney;

        /** 售出笔数 */
        @SerializedName(value = "saleVolume")
        public int soldCount;

        /** 消费金额 */
        @SerializedName(value = "consumeFlow")
        public double consumeMoney;

        /** 消费笔数 */
        @SerializedName(value = "consumeVolume")
        public int consumeCount;
    }
}
