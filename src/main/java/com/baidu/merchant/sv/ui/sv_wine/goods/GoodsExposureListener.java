/*
 * Opens the goods detail page for a tapped list row, logging the tap first. The goods is found
 * through the tag on the row's goodsItemLayout view, not through the position argument.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.detail.GoodsDetailActivity;
import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * A tapped goods row opens its detail page; the header row (position 0) is not a goods.
 */
class GoodsExposureListener implements com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport.OnItemClickListener {
    final GoodsItemFragment fragment;

    GoodsExposureListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        Object tag = v.findViewById(com.nuomi.merchant.R.id.goodsItemLayout) != null
                ? v.findViewById(com.nuomi.merchant.R.id.goodsItemLayout).getTag() : null;
        // Rows that lack that view or a GoodsItem tag, such as the header row, are ignored.
        if (tag instanceof GoodsListResult.GoodsItem) {
            ActionLogManager.getInstance().logActionValue("page_sv_1919_deal_list/deal", 1, 0.0);
            Intent intent = GoodsDetailActivity.createViewIntent(
                    Uri.parse("bnm://svwinedealdetail?dealId=" + ((GoodsListResult.GoodsItem) tag).dealId));
            intent.setClass(fragment.getContext(), GoodsDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
