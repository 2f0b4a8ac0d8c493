/*
 * Keeps the Context it was built with and uses it to create a new SearchPresenter for the given
 * GoodsInfo on each provideSearch call.
 */
package com.baidu.merchant.sv.ui.sv_wine.search.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;
import com.baidu.merchant.sv.ui.sv_wine.search.SearchPresenter;

public class SearchModule {
    private Context context;

    public SearchModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SearchPresenter provideSearch(GoodsInfo goodsInfo) {
        return new SearchPresenter(getContext(), goodsInfo);
    }
}
