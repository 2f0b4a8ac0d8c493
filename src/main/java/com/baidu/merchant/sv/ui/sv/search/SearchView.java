package com.baidu.merchant.sv.ui.sv.search;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;

import java.util.List;

/**
 * Hears search results (keepLoad true for a first page, which replaces the list) and the end of
 * the results' pages.
 */
public interface SearchView {
    void showGoodsList(List<GoodsItem> goods, boolean keepLoad);

    void showNoMore();
}
