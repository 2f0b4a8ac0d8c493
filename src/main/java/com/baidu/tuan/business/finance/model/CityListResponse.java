/*
 * Holds provinces together with their cities. res wraps an array of ProvinceItem, and each item
 * gives a name, an id and an array of CityItem id-and-name pairs. CityListData.getProvinceList
 * copies the provinces array into a List, skipping nulls.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityListResponse extends BaseResponse2 {
    public CityListData res;

    public static class CityListData extends ErrorResponse {
        public ProvinceItem[] provinces;

        private List<ProvinceItem> provinceList;

        /**
         * Unlike the cached getters in the bank responses, this one refills on every call. The
         * same list instance is cleared and rebuilt from provinces, so a list returned earlier
         * changes along with it, and reassigning provinces takes effect on the next call. A null
         * or empty array leaves the list empty.
         */
        public List<ProvinceItem> getProvinceList() {
            if (provinceList == null) {
                provinceList = new ArrayList<ProvinceItem>();
            }
            provinceList.clear();
            if (provinces != null && provinces.length > 0) {
                for (ProvinceItem tmp : provinces) {
                    if (tmp != null) {
                        provinceList.add(tmp);
                    }
                }
            }

            return provinceList;
        }
    }

    public static class ProvinceItem implements KeepAttr, Serializable {
        /**
         * d2.省份名称
         */
        public String provinceName;
        /**
         * d3.provinceId
         */
        public long provinceId;
        /**
         * d4.城市列表
         */
        public CityItem[] cities;

        private List<CityItem> cityDataBeanList;
    }

    public static class CityItem implements KeepAttr, Serializable {
        /**
         * d4.1城市ID
         */
        public long cityId;
        /**
         * d4.2城市名称
         */
        public String cityName;
    }
}
