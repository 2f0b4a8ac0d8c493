package com.baidu.merchant.sv.ui.sv.goods;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;

import java.util.List;

/**
 * A goods tab: a loaded page (isNewPage true for the first page), and the end of its pages.
 */
public interface GoodsItemView {
    void showGoods(List<GoodsItem> goodsList, boolean isNewPage);

    void stopLoading();
}
