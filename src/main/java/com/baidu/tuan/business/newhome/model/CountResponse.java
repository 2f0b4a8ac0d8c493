/*
 * Reply whose res holds an array of CountItem entries, each pairing an int bottomId with an int
 * count.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class CountResponse extends BaseResponse2 {
    public CountResult res;

    public static class CountResult extends ErrorResponse{
        public CountItem[] data;
    }

    public static class CountItem implements KeepAttr, Serializable{
        public int bottomId;
        public int count;
    }
}
