/*
 * Gson model of the branch list answer: res holds an array of cities, each with its stores, and
 * cities and stores both carry a checked flag. Every class is Serializable with a fixed
 * serialVersionUID.
 */
package com.baidu.tuan.business.branch.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BranchResponse extends BaseResponse2 {

    private static final long serialVersionUID = -6977333544511253611L;
    /**
     * Starts as an empty BranchCityList, so reading res never meets null unless something sets it
     * to null.
     */
    public BranchCityList res = new BranchCityList();

    public static class BranchCityList extends ErrorResponse {

        private static final long serialVersionUID = -1985283322840750027L;
        /**
         * Gson fills this from the JSON key "value", or from "data" when that key is used instead.
         */
        @SerializedName(alternate = "data", value = "value")
        public CityBranches[] value;

    }

    public static class CityBranches implements KeepAttr, Serializable {
        private static final long serialVersionUID = -9118596503748517471L;

        public long cityId;
        public String cityName;
        public boolean checked;

        public BranchItem[] merchantList;

        /** The city's stores; an empty list when the answer left merchantList out. */
        public List<BranchItem> merchants() {
            // Arrays.asList gives a fixed-size view backed by merchantList, so add or remove
            // throws; only the empty case is a new, growable list.
            return merchantList == null ? new ArrayList<BranchItem>() : Arrays.asList(merchantList);
        }
    }

    public static class BranchItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 3425257400544976513L;


        public long id;
        public String name;
        public boolean checked;
    }

}
