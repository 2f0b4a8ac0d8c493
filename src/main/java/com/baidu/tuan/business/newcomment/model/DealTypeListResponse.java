/*
 * Two-level response: res is an array of deal types. Each type has an id, a name and a dealList of
 * deal id and name pairs.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class DealTypeListResponse extends BaseResponse2 {
    private static final long serialVersionUID = 8567872273731148272L;
    public DealType[] res;

    public static class DealType implements KeepAttr, Serializable {
        private static final long serialVersionUID = 2293817406855738184L;

        public long dealTypeId;
        public String dealTypeName;
        /**
         * Read as sent by the server. No null or empty handling happens in this model, so callers
         * decide what an absent list means.
         */
        public DealItem[] dealList;
    }

    public static class DealItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = -3952012654079942660L;
        public long dealId;
        public String dealName;
    }
}
