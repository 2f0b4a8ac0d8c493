/*
 * Holds a Context given at construction and builds a new GoodsPresenter from that Context and a
 * supplied GoodsInfo on every providePresenter call.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsPresenter;

public class GoodsModule {
    private Context context;

    public GoodsModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public GoodsPresenter providePresenter(GoodsInfo goodsInfo) {
        return new GoodsPresenter(getContext(),goodsInfo);
    }
}
