package com.baidu.merchant.sv.data.model.goods;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.merchant.sv.data.model.wine.CategoryModel;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * The wine shop's home page: banners, the category tabs and the first tab's goods.
 */
public class GoodsHomeData extends ApiResponse {
    public List<BannerModel.BannerItem> mBanners;
    public List<CategoryModel.CategoryItem> mGoodsTabs;
    public GoodsListResult mFirstTabData;
}
