/*
 * Response whose res carries an integer status and an integer average price; VideoPublishRequest
 * has a matching averagePrice field.
 */
package com.baidu.tuan.business.video.publish.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

public class PriceStatusResponse extends BaseResponse2 {
    public PriceStatus res;

    public static class PriceStatus implements KeepAttr, Serializable {
        public int status;

        public int averagePrice;
    }
}
