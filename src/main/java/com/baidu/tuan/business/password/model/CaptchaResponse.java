/*
 * Gson model of the captcha response. The image arrives in the JSON field base64 inside res, maps
 * to imageBase64, and is decoded by CaptchaCallback.
 */
package com.baidu.tuan.business.password.model;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

public class CaptchaResponse extends BaseResponse2 {

    public CaptchaData res;

    public static class CaptchaData extends ErrorResponse {

        @SerializedName("base64")
        public String imageBase64;

    }
}
