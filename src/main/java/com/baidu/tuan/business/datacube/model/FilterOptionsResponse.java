/*
 * Gson model for the filter choices of the data screens: cities, merchants and deals grouped by
 * deal type. The JSON key deal fills the dealType field with groups. Each group holds its DealItem
 * entries, and each DealItem lists merchant ids as plain numbers.
 */
package com.baidu.tuan.business.datacube.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterOptionsResponse extends BaseResponse2 {

    public FilterOptions res;

    public static class FilterOptions extends ErrorResponse {
        public CityItem[] city;
        public MerchantItem[] merchant;
        /**
         * The server key is deal, but the Java field is named dealType. Renaming either side
         * breaks the binding.
         */
        @SerializedName(value = "deal")
        public DealTypeGroup[] dealType;
    }

    public static class CityItem implements KeepAttr, Serializable {
        public long cityId;
        public String name;
    }

    public static class MerchantItem implements KeepAttr, Serializable {
        public long cityId;
        public long merchantId;
        public String name;
    }

    /**
     * Here dealType is a long. ChartResponse.BusTypeItem holds the same kind of value as an int,
     * so code that compares the two must convert one of them.
     */
    public static class DealTypeGroup implements KeepAttr, Serializable {
        public long dealType;
        public String dealTypeName;
        public DealItem[] data;
    }

    public static class DealItem implements KeepAttr, Serializable {
        public long dealId;
        public String dealTitle;
        /**
         * A primitive long array. It is null, not empty, when the key is missing from the JSON.
         */
        public long[] merchantIds;
    }
}
