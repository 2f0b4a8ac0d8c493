package com.baidu.merchant.sv.ui.sv_wine.search;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;

import java.util.List;

/**
 * Hears search results: isPullDown true for a first page, false for a further one.
 */
public interface SearchView {
    void onResultsLoaded(List<GoodsListResult.GoodsItem> result, boolean isPullDown);

    void hideLoading();
}
