/*
 * Gson model of the phone list response: cities, each holding merchants, each holding phone
 * bindings, plus role relations and a total limit. Each level is parsed into an array and exposed
 * through a list built on the first getter call and then cached. Later edits therefore go to that
 * list, not to the array.
 */
package com.baidu.tuan.business.phone;

import android.support.annotation.NonNull;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneListResult extends BaseResponse2 {

    public PhoneListData res;

    public static class PhoneListData extends ErrorResponse {

        /**
         * Passed to the edit screen together with the relations when a row is edited.
         */
        public int totalLimit;

        /**
         * Read from the JSON key "value".
         */
        @SerializedName(value = "value")
        public CityMerchants[] cityBeans;

        public RoleRelation[] relations;

        private List<CityMerchants> cityList;

        @NonNull
        public List<CityMerchants> getCityList() {
            // Built and cached on the first call, so a later change to cityBeans has no effect
            // here. A null array gives an empty list.
            if (cityList == null) {
                cityList = new ArrayList<CityMerchants>();
                if (cityBeans != null) {
                    for (CityMerchants bean : cityBeans) {
                        cityList.add(bean);
                    }
                }

            }
            return cityList;
        }

    }

    public static class CityMerchants implements KeepAttr, Serializable {

        public long cityId;

        public String cityName;

        public MerchantPhones[] merchants;

        private List<MerchantPhones> merchantList;

        @NonNull
        public List<MerchantPhones> getMerchantList() {
            // Same cache-on-first-call rule as getCityList; a null array gives an empty list.
            if (merchantList == null) {
                merchantList = new ArrayList<MerchantPhones>();
                if (merchants != null) {
                    for (MerchantPhones phones : merchants) {
                        merchantList.add(phones);
                    }
                }

            }
            return merchantList;
        }

    }

    public static class MerchantPhones implements KeepAttr, Serializable {

        public long merchantId;

        public String merchantName;

        /**
         * Read from the JSON key "phoneNum".
         */
        @SerializedName(value = "phoneNum")
        public PhoneBinding[] bindingBeans;

        private List<PhoneBinding> bindingBeanList;

        @NonNull
        public List<PhoneBinding> getBindingBeanList() {
            // Unlike the other getters, this one adds a null on every call that finds the list
            // empty, so callers always see at least one entry. For example, no bindings gives
            // [null].
            if (bindingBeanList == null) {
                bindingBeanList = new ArrayList<PhoneBinding>();
                if (bindingBeans != null && bindingBeans.length > 0) {
                    for (PhoneBinding binding : bindingBeans) {
                        bindingBeanList.add(binding);
                    }
                }
            }
            // A null entry stands for a merchant without bindings.
            if (bindingBeanList.isEmpty()) {
                bindingBeanList.add(null);
            }
            return bindingBeanList;
        }

    }

    public static class PhoneBinding implements KeepAttr, Serializable {

        public long id;

        public String phone;

        public int roleType;

        public String remark;

        public String roleName;
    }

    /**
     * One role type with its display name and a limit; PhoneListData.relations carries these to
     * the edit screen.
     */
    public static class RoleRelation implements KeepAttr, Serializable {
        public int roleType;

        public String roleName;

        public int limit;
    }
}
