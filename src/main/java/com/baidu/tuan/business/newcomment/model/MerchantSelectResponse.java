/*
 * Response listing stores grouped by city. Each res entry has a city id, a city name and a
 * merchantList of store id and name pairs. MerchantSelectPopup turns this into a two-level list
 * and skips cities whose store list is null or empty.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class MerchantSelectResponse extends BaseResponse2 {
    private static final long serialVersionUID = 8567872273731148272L;
    //城市列表
    public CityMerchants[] res;

    public static class CityMerchants implements KeepAttr, Serializable {
        private static final long serialVersionUID = 2293817406855738184L;

        //城市编号
        public long cityId;
        //城市名称
        public String cityName;
        //城市门店列表
        public MerchantOption[] merchantList;


    }

    public static class MerchantOption implements KeepAttr, Serializable {
        private static final long serialVersionUID = -3952012654079942660L;
        //门店编号
        public long merchantId;
        //门店名称
        public String merchantName;


    }

}
