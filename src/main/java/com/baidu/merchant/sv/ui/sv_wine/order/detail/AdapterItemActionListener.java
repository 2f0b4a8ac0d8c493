/*
 * Lets the detail page reuse the order list's action callbacks for its single order. Cancel and
 * delete open the page's own dialogs, while pay, logistics, refund progress and customer service
 * each start another activity. Ids come from the caller, not from the page's orderId.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.Intent;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderListAdapter;

/**
 * The order actions, as the order list offers them, on the detail page's order.
 */
class AdapterItemActionListener implements OrderListAdapter.OrderItemActionListener {
    final OrderDetailActivity activity;

    AdapterItemActionListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelOrder(long id) {
        activity.showCancelReasonDialog(id);
    }

    @Override
    public void onPay(long orderId, long totalMoney, String name, String title) {
        activity.startActivity(PayActivity.newIntent(activity, orderId, totalMoney, name, title, 2));
    }

    @Override
    public void onDeleteOrder(long id) {
        activity.showDeleteOrderDialog(id);
    }

    @Override
    public void onViewLogistics(long id) {
        // The logistics and refund pages read the id from the BUNDLE_ORDER_ID extra, the same key
        // the page's own buttons use.
        activity.startActivity(new Intent(activity, OrderLogisticInfoActivity.class).putExtra("BUNDLE_ORDER_ID", id));
    }

    @Override
    public void onViewRefundProgress(long id) {
        activity.startActivity(new Intent(activity, OrderMoneyTrackActivity.class).putExtra("BUNDLE_ORDER_ID", id));
    }

    @Override
    public void onContactServer() {
        activity.startActivity(new Intent(activity, OrderWebViewActivity.class));
    }
}
