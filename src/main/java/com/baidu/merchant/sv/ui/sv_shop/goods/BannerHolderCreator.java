/*
 * Supplies the banner widget with holders, each call building a new inner BannerHolder bound to
 * the given fragment instance.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

/**
 * Makes the banner pages' holders.
 */
class BannerHolderCreator implements CBViewHolderCreator<GoodsWrapperFragment.BannerHolder> {
    final GoodsWrapperFragment fragment;

    BannerHolderCreator(GoodsWrapperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public GoodsWrapperFragment.BannerHolder createHolder() {
        return fragment.new BannerHolder();
    }
}
