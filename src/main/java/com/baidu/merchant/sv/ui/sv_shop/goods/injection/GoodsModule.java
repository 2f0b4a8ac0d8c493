/*
 * Holds a Context and builds each GoodsDetailPresenter from that context and a caller-supplied
 * GoodsCallback, so every presenter made here shares the context given at construction.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsCallback;
import com.baidu.merchant.sv.ui.sv_shop.goods.GoodsDetailPresenter;

public class GoodsModule {

    private Context context;

    public GoodsModule(Context context) {
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    public GoodsDetailPresenter createGoodsDetailPresenter(GoodsCallback mCallback) {
        return new GoodsDetailPresenter(getContext(), mCallback);
    }

}
