/*
 * Holds a province list under res.provinces, each province carrying its cities. getProvinceList()
 * exposes the provinces as a list without null entries.
 */
package com.baidu.tuan.business.newfinance.settlement;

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

        /**
         * A single list instance, reused across every call to getProvinceList().
         */
        private List<ProvinceItem> provinceList;

        /**
         * Unlike the bank lists, this rebuilds on every call. It clears the one cached list and
         * refills it from provinces, so the result always matches the current array, and any list
         * a caller got earlier changes along with it. Example: provinces = {P1, null, P2} gives
         * [P1, P2], and null provinces gives an empty list.
         */
        public List<ProvinceItem> getProvinceList() {
            if (provinceList == null) {
                provinceList = new ArrayList<ProvinceItem>();
            }

            provinceList.clear();

            if (provinces != null && provinces.length > 0) {
                for (ProvinceItem item : provinces) {
                    if (item != null) {
                        provinceList.add(item);
                    }
                }
            }

            return provinceList;
        }
    }

    public static class ProvinceItem implements KeepAttr, Serializable {
        public long provinceId;
        public String provinceName;

        public CityItem[] cities;
        private List<CityItem> cityDataBeanList;
    }

    public static class CityItem implements KeepAttr, Serializable {
        public long cityId;
        public String cityName;
    }
}
