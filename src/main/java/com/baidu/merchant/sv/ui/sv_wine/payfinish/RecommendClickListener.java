/*
 * Maps a tapped row of the pay result page's recommendation list to its banner item and opens that
 * item's link in whatever app handles it.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.BannerModel;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

/**
 * A tapped recommendation opens its link.
 */
class RecommendClickListener implements ItemClickSupport.OnItemClickListener {
    final PayFinishActivity activity;

    RecommendClickListener(PayFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // Positions outside the adapter's current data are ignored, so a stale or extra row does
        // nothing.
        if (position >= 0 && position < activity.adapter.getData().size()) {
            BannerModel.BannerItem item = activity.adapter.getData().get(position);
            // Items with a null or empty link do nothing when tapped.
            if (!TextUtils.isEmpty(item.link)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            }
        }
    }
}
