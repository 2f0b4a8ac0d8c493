/*
 * Stores the Context given at construction and builds a SearchPresenter from that context and a
 * supplied GoodsInfo; getContext returns the same context that was passed in.
 */
package com.baidu.merchant.sv.ui.sv.search.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv.search.SearchPresenter;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

/**
 * @类描述：搜索module
 */
public class SearchModule {
    private Context context;

    public SearchModule(Context context) {

        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SearchPresenter provideSearchPresenter(GoodsInfo userSeting) {
        return new SearchPresenter(getContext(), userSeting);
    }

}
