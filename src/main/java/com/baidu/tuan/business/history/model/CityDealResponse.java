/*
 * Response model for one paged payload with three arrays: cities, deals and merchants. Merchants
 * refer to cities by cityId, and deals refer to merchants through merchantIds, which
 * getMerchantIdList turns into a cached list of boxed values.
 */
package com.baidu.tuan.business.history.model;

import android.support.annotation.NonNull;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityDealResponse extends BaseResponse2 {
    public CityDealData res;

    public static class CityDealData extends PagedResponse {
        public CityInfo[] city;
        public DealInfo[] deal;
        public MerchantInfo[] merchant;
    }

    public static class CityInfo implements KeepAttr, Serializable {
        public long cityId;
        public String name;
    }

    public static class MerchantInfo implements KeepAttr, Serializable {
        public long cityId;
        public long merchantId;
        public String name;
    }

    public static class DealInfo implements KeepAttr, Serializable {
        public String dealExpireTime;
        public long dealId;
        public String dealStartTime;
        public String dealTitle;
        /**
         * Boxed copy of merchantIds, built on demand; it stays null until getMerchantIdList first
         * runs.
         */
        private List<Long> mMerchantIds;
        public long[] merchantIds;

        /**
         * Builds the list on the first call and returns that same instance afterwards, so later
         * changes to merchantIds do not show up; null or empty merchantIds give an empty list,
         * never null, and {3, 7} becomes [3L, 7L].
         */
        @NonNull
        public List<Long> getMerchantIdList() {
            if (mMerchantIds != null) {
                return mMerchantIds;
            }

            mMerchantIds = new ArrayList<Long>();
            if (merchantIds != null && merchantIds.length > 0) {
                for (long id : merchantIds) {
                    mMerchantIds.add(id);
                }
            }
            return mMerchantIds;
        }
    }
}
