package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
 * Response of the automatic verification query: one item per verification type with its switch
 * state.
 */
public class AutoVerifyResponse extends BaseResponse2 {
    public AutoVerifyData res;

    public static class AutoVerifyData extends ErrorResponse {
        public AutoVerifyItem[] data;
    }

    /**
     * type is an AutoVerifySwitchFragment.AutoVerifyType id; status 1 means switched on, 0 off.
     */
    public static class AutoVerifyItem implements KeepAttr, Serializable {
        public int type;
        public String typeName;
        public int status;
    }
}
