/*
 * Opens the detail page for the goods shown in a tapped row, reading the goods from the row view's
 * tag and logging the tap first.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;
import com.baidu.merchant.sv.ui.sv.goods.detail.GoodsDetailActivity;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

/**
 * A tapped goods row opens its detail page; rows that hold no goods (banner, header, footer) are
 * skipped.
 */
class GoodsRecyclerListener implements ItemClickSupport.OnItemClickListener {
    final GoodsItemFragment fragment;

    GoodsRecyclerListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        Object tag = v.getTag();
        // A row whose tag is null or is not a GoodsItem fails this check and does nothing.
        if (tag instanceof GoodsItem) {
            ActionLogManager.getInstance().logActionValue("page_sv_1919_deal_list/deal", 1, 0.0);
            Intent intent = GoodsDetailActivity.createViewIntent(
                    Uri.parse("bnm://svdealdetail?dealId=" + ((GoodsItem) tag).dealId));
            // setClass makes the intent explicit, so it starts GoodsDetailActivity whatever the
            // dealId URI alone would resolve to.
            intent.setClass(fragment.getContext(), GoodsDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
