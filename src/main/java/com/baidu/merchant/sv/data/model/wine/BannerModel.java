package com.baidu.merchant.sv.data.model.wine;

import com.baidu.merchant.sv.base.response.ApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Banners (or recommended goods) of the wine shop: an image and the link it opens.
 */
public class BannerModel extends ApiResponse {
    public List<BannerItem> data;

    public static class BannerItem implements Serializable {
        public String url;
        public String link;
        public String title;
    }
}
