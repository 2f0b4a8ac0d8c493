/*
 * Gives ConvenientBanner a holder for each banner page it builds, and binds every holder to the
 * fragment this creator was made with.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

/**
 * Makes the banner pages' holders.
 */
class BannerHolderCreator implements CBViewHolderCreator<GoodsItemFragment.BannerImageHolder> {
    final GoodsItemFragment fragment;

    BannerHolderCreator(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public GoodsItemFragment.BannerImageHolder createHolder() {
        // BannerImageHolder is an inner class of GoodsItemFragment, so each new holder is created
        // on this fragment instance and can reach its members.
        return fragment.new BannerImageHolder();
    }
}
