/*
 * Response model for a shop ranking: res holds the ranked ShopItem list plus a SelfShopInfo for
 * the requesting shop. Both item types support Java serialization. Their coordinates and most sale
 * figures arrive as strings rather than numbers.
 */
package com.baidu.tuan.business.bizinsight.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public class ShopRankResult extends BaseResponse2 {
    public ShopListResult res;

    public static class ShopListResult extends ErrorResponse {
        public List<ShopItem> data;
        public SelfShopInfo selfInfo;
    }

    public static class SelfShopInfo implements KeepAttr, Serializable {
        /**
         * Values for isIn: 0 when the shop is outside the ranking, 1 when it is ranked.
         */
        public static final int SHOP_NOT_IN_RANK = 0;
        public static final int SHOP_IN_RANK = 1;

        public String monthSaleCount;
        public String growthRatio;
        public int rank;
        public long poiId;
        public long cityId;
        public long secondCategoryId;
        public String[] labels;
        public String imageUrl;
        public String poiName;
        /**
         * Unlike monthSaleCount, this total is numeric here, while ShopItem keeps saleCount as a
         * String.
         */
        public long saleCount;

        public String blatitude;
        public String blongitude;
        public String content;

        public int isIn; // 商家是否在排名中
        public int hasWp;
        public int hasZtc;
    }

    public static class ShopItem implements KeepAttr, Serializable {
        /**
         * Expected values of hasNew below.
         */
        public static final int ATTENTION_NO_NEWS = 0; // 没有最新消息
        public static final int ATTENTION_HAS_NEW = 1; // 有最新消息

        /**
         * Defaults to false, so an item counts as another shop unless it is explicitly set.
         */
        public boolean isSelf = false;

        public long poiId;
        public long cityId;
        public long secondCategoryId;

        public String[] labels;
        public String distance;
        public String imageUrl;
        public String poiName;
        public String saleCount;

        public String blatitude;
        public String blongitude;
        public String monthSaleCount;
        public String last7thSaleCount;

        public String lastDynamic;
        public int hasNew; // 是否有最新动态
    }
}
