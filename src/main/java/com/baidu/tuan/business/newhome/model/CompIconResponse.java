/*
 * Reply whose res holds component entries with direction-tagged icons, plus ad images. For ad
 * images, Gson's SerializedName maps the JSON keys link and url onto uri and imageUrl, so those
 * Java fields can be renamed without changing what is read.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompIconResponse extends BaseResponse2{
    public CompIconResult res;

    public static class CompIconResult extends ErrorResponse{
        public AdImage[] adImages;
        public CompData[] data;
    }

    /**
     * Carries the same core fields as CompResponse.CompItem, but without showWin, winUrl and
     * winTexts.
     */
    public static class CompData implements KeepAttr, Serializable {
        public String bizId;
        public long newExpireTime;
        public String uri;
        public String title;
        public String icon;
        public CompIcon[] compIcons;
        public String strategyRef;
        public int order;
    }

    public static class CompIcon implements KeepAttr, Serializable{
        public int direction;
        public String iconUrl;
    }

    /** 广告 */
    public static class AdImage implements KeepAttr, Serializable {
        /** 广告ID */
        public long id;
        /** 广告图文链接 */
        @SerializedName("link")
        public String uri;
        public String title;
        /** 广告图文URL */
        @SerializedName("url")
        public String imageUrl;
        /** 展示频率 */
        public int frequency;
    }
}
