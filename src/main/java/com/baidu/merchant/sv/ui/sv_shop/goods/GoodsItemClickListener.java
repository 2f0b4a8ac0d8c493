/*
 * Finds the tapped goods through the tag on the row's goodsItemLayout view rather than through the
 * adapter position, then logs the tap and opens the detail page.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_shop.goods.detail.GoodsDetailActivity;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.nuomi.merchant.R;

/**
 * A tapped goods row opens its detail page; rows that hold no goods (header, footer) are skipped.
 */
class GoodsItemClickListener implements ItemClickSupport.OnItemClickListener {
    final GoodsItemFragment fragment;

    GoodsItemClickListener(GoodsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        View itemLayout = v.findViewById(R.id.goodsItemLayout);
        // A row without that view, or whose tag is not a GoodsItem, yields nothing to open.
        Object tag = itemLayout != null ? itemLayout.getTag() : null;
        if (tag instanceof GoodsListResult.GoodsItem) {
            ActionLogManager.getInstance().logActionValue("page_sv_wangshop_deal_list/deal", 1, 0.0);
            // The dealId travels in a bnm URI; setClass then aims the intent at
            // GoodsDetailActivity directly instead of leaving it to URI resolution.
            Intent intent = GoodsDetailActivity.buildViewIntent(
                    Uri.parse("bnm://svshopdealdetail?dealId=" + ((GoodsListResult.GoodsItem) tag).dealId));
            intent.setClass(fragment.getContext(), GoodsDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
