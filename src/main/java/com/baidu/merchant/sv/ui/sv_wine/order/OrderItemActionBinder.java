/*
 * Answers the order list's row buttons for the fragment: cancel and delete only open the
 * fragment's confirming dialogs, whose own listeners send the requests, while pay, delivery,
 * refund progress and contact start pages directly.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.Intent;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderLogisticInfoActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderMoneyTrackActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.detail.OrderWebViewActivity;

/**
 * The row actions of the order list.
 */
class OrderItemActionBinder implements OrderListAdapter.OrderItemActionListener {
    final OrderItemFragment fragment;

    OrderItemActionBinder(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelOrder(long id) {
        fragment.showCancelReasonDialog(id);
    }

    @Override
    public void onPay(long orderId, long totalMoney, String name, String title) {
        // The wine shop's industry id (2) is passed so the payment is made for this industry.
        fragment.startActivity(PayActivity.newIntent(fragment.getContext(), orderId, totalMoney, name, title,
                OrderPresenter.INDUSTRY_ID));
    }

    @Override
    public void onDeleteOrder(long id) {
        fragment.showDeleteDialog(id);
    }

    @Override
    public void onViewLogistics(long id) {
        // The delivery and refund pages both read the order id from the "BUNDLE_ORDER_ID" extra.
        fragment.startActivity(new Intent(fragment.getContext(), OrderLogisticInfoActivity.class).putExtra("BUNDLE_ORDER_ID", id));
    }

    @Override
    public void onViewRefundProgress(long id) {
        fragment.startActivity(new Intent(fragment.getContext(), OrderMoneyTrackActivity.class).putExtra("BUNDLE_ORDER_ID", id));
    }

    @Override
    public void onContactServer() {
        // No order id is passed, so the same page opens for any row.
        fragment.startActivity(new Intent(fragment.getContext(), OrderWebViewActivity.class));
    }
}
