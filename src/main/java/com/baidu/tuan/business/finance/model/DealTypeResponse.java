/*
 * Lists deal types, with res as a bare DealTypeItem array instead of a nested data object. Each
 * item holds a type code, its name and a status.
 */
package com.baidu.tuan.business.finance.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class DealTypeResponse extends BaseResponse2 {
    /**
     * Explicit serialVersionUID values let Java serialization keep reading stored instances across
     * compatible changes to these classes.
     */
    private static final long serialVersionUID = -633068997687309064L;

    public DealTypeItem[] res;
    
    public static class DealTypeItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 2302997694398319660L;

        /**
         * d1.商品类型
         */
        public int dealType;
        /**
         * d2.商品名称
         */
        public String dealTypeName;
        /**
         * d3.是否选中
         */
        public int status;
    }
}
