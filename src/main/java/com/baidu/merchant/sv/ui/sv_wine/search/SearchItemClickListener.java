/*
 * Opens the goods detail page for a tapped search result.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.detail.GoodsDetailActivity;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

/**
 * A tapped result opens its goods' detail page (row 0 is the list's header).
 */
class SearchItemClickListener implements ItemClickSupport.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // The list's first row is its header, so position 3 maps to data item 2, and position 0
        // gives -1, which the check skips.
        int index = position - 1;
        if (index >= 0 && index < activity.adapter.getData().size()) {
            GoodsListResult.GoodsItem item = activity.adapter.getData().get(index);
            // The deal id is put into a bnm: link, and GoodsDetailActivity.createViewIntent builds
            // the intent from it.
            Intent intent = GoodsDetailActivity.createViewIntent(Uri.parse("bnm://svwinedealdetail?dealId=" + item.dealId));
            // setClass points the intent straight at GoodsDetailActivity, so no scheme lookup
            // picks the target.
            intent.setClass(activity, GoodsDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
