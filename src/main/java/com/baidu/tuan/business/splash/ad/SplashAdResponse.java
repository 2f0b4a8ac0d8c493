/*
 * Response model for splash ads. res holds an AdData whose images array lists AdItem entries, each
 * with url, icon, adId, title, a startTime/endTime pair and the counters showTime, frequency and
 * intervalTime.
 */
package com.baidu.tuan.business.splash.ad;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class SplashAdResponse extends BaseResponse2{

    public AdData res;

    public static class AdData extends ErrorResponse {
        public AdItem[] images;
    }

    /**
     * Serializable, so an item can be written and read back with Java serialization.
     */
    public static class AdItem implements KeepAttr , Serializable {
        public String url;
        public String icon;
        public long startTime;
        public long endTime;
        public String adId;
        public int isAd;
        public String title;
        public int showTime;
        public int frequency;
        public int intervalTime;
    }
}
