/*
 * Models the light-app configuration response: res is a SvLightConfig giving the access type,
 * whether a city is needed, the title, an OAuth token appended to menu URLs, a redirect URI, base
 * URLs and the bottom and top menu lists.
 */
package com.baidu.tuan.business.svlight.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public class SvLightConfigResponse extends BaseResponse2 {
    public SvLightConfig res;

    public static class SvLightConfig extends ErrorResponse {
        /** 标准版轻应用 */
        public static final int ACCESS_TYPE_STANDARD = 1;
        /** 极简版轻应用 */
        public static final int ACCESS_TYPE_LIGHT = 2;

        public static final int NEED_CITY = 1;

        /**
         * Equal to NEED_CITY when a city must be chosen before the tabs load.
         */
        public int needCity;
        public int accessType;
        public long industryId;
        public String industryName;
        public OAuthToken oauth;
        public String redirectUri;
        /**
         * Compared as exact strings with a normalized URL, so entries must be stored without query
         * or trailing slash.
         */
        public List<String> baseUrls;
        /**
         * Each bottom item becomes one tab in list order; top items decide whether the title bar's
         * more icon shows.
         */
        public List<MenuItem2> bottom;
        public List<MenuItem2> top;
    }

    public static class OAuthToken implements KeepAttr, Serializable {
        public String accessToken;
        public long expiresIn;
    }

    public static class MenuItem2 implements KeepAttr, Serializable {
        public long industryId;
        public int menuId;
        public String menuName;
        public String menuUrl;
        public String iconNormal;
        public String iconSelected;
    }
}
