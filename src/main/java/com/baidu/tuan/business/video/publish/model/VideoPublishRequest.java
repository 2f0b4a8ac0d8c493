/*
 * Mutable request object gathering what a video publish needs, from media identifiers and local
 * upload path to merchant and price settings; callers fill its public fields directly.
 */
package com.baidu.tuan.business.video.publish.model;

import com.baidu.tuan.business.common.KeepAttr;

/**
 * 发布视频请求
 */
public class VideoPublishRequest implements KeepAttr {
    /**
     *  视频素材ID
     */
    public String mediaId;

    /**
     *  视频素材URL
     */
    public String mediaUrl;

    /**
     * 用于上传的视频路径
     */
    public String uploadVideoPath;

    /**
     * 图片URL
     */
    public String picUrl;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 商家ID
     */
    public long merchantId;

    /**
     *  是否保存价格
     */
    public int isSavePrice;

    public int source;

    /**
     * 视频均价
     */
    public int averagePrice;

    /**
     * Full merchant record, reusing MerchantResponse's nested type, carried alongside the bare
     * merchantId above.
     */
    public MerchantResponse.MerchantInfo poiInfo;
}
