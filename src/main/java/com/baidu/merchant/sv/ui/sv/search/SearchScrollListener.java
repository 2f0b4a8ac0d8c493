/*
 * Opens the detail page for the goods shown in a tapped search result, reading the goods from the
 * row view's tag.
 */
package com.baidu.merchant.sv.ui.sv.search;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult.GoodsItem;
import com.baidu.merchant.sv.ui.sv.goods.detail.GoodsDetailActivity;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

/**
 * A tapped result opens the goods' detail page; rows that hold no goods are skipped.
 */
class SearchScrollListener implements ItemClickSupport.OnItemClickListener {
    final SearchActivity activity;

    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        Object tag = v.getTag();
        // A tag that is null or is not a GoodsItem fails this check, and that row does nothing.
        if (tag instanceof GoodsItem) {
            Intent intent = GoodsDetailActivity.createViewIntent(
                    Uri.parse("bnm://svdealdetail?dealId=" + ((GoodsItem) tag).dealId));
            // setClass makes the intent explicit, so it starts GoodsDetailActivity, with the
            // activity as the context.
            intent.setClass(activity, GoodsDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
