/*
 * Opens the detail page of a tapped order, mapping the adapter position onto the data list and
 * sending the order id in a bnm URI aimed at SVShopOrderDetailActivity.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.merchant.sv.ui.sv_shop.order.detail.SVShopOrderDetailActivity;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;

/**
 * A tapped order opens its detail page (row 0 is the list's pull header).
 */
class OrderItemClickListener implements ItemClickSupport.OnItemClickListener {
    final SVShopOrderItemFragment fragment;

    OrderItemClickListener(SVShopOrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // Position 1 is the first order; position 0 and positions past the data, such as a footer,
        // fail the range check and are ignored.
        int index = position - 1;
        if (index >= 0 && index < fragment.adapter.getData().size()) {
            long orderId = fragment.adapter.getData().get(index).orderId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://svshoporderdetail?orderid=" + orderId));
            intent.setClass(fragment.getContext(), SVShopOrderDetailActivity.class);
            fragment.startActivity(intent);
        }
    }
}
