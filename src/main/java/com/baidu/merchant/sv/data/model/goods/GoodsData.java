package com.baidu.merchant.sv.data.model.goods;

import java.io.Serializable;

/**
 * Goods data handed from a goods page to the order confirm page.
 */
public class GoodsData {

    /** What the order page shows of the goods and sends with the order. */
    public static class MinGoodsInfo implements Serializable {
        public long dealId;
        public int industryId;
        public long supplierId;
        public int cityId;
        public String image;
        public String minTitle;
        /** In fen. */
        public long settlePrice;
        public int minQuantity;
    }
}
