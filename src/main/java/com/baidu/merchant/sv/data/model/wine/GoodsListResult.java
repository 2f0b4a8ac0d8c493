package com.baidu.merchant.sv.data.model.wine;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.PagedResponse;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods: data.totalPage pages in all, data.data the goods of this page.
 */
public class GoodsListResult extends ApiResponse {
    public GoodsPage data;

    public static class GoodsPage extends PagedResponse {
        public List<GoodsItem> data;
    }

    public static class GoodsItem implements Serializable {
        public long dealId;
        public String tinyImage;
        public String minTitle;
        /** Prices in fen. */
        public long settlePrice;
        public long marketPrice;
        public int saleCount;
    }
}
