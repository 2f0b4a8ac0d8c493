package com.baidu.tuan.business.shop.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

/**
 * Shop card of one store (poi): its address and phones, its page and its photo.
 */
public class PoiPhotoResponse extends BaseResponse2 {

    public PoiPhotoData res;

    public static class PoiPhotoData extends ErrorResponse {
        public String address;
        public String phones;
        public String merchantUrl;
        public String merchantPhotoUrl;
    }
}
