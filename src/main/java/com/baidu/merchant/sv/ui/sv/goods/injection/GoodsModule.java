package com.baidu.merchant.sv.ui.sv.goods.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv.goods.GoodsDetailPresenter;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

/**
 * Supplies goods presenters that share the Context given at construction. Each call returns a new
 * presenter.
 */
public class GoodsModule {
    private Context context;

    public GoodsModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public GoodsDetailPresenter provideGoodsPresenter(GoodsInfo goodsInfo) {
        return new GoodsDetailPresenter(getContext(), goodsInfo);
    }
}
