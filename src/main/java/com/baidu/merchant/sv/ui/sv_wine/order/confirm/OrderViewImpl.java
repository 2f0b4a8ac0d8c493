/*
 * Fits the order page interface to the confirm step: a submitted order is handed on to payment,
 * and ending a request only closes the progress dialog.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.confirm;

import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderView;

/**
 * The submitted order goes to the cashier, and the confirm page closes.
 */
class OrderViewImpl implements OrderView {
    final OrderConfirmActivity activity;

    OrderViewImpl(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showOrderDetail(OrderDetailInfo orderDetailInfo) {
        // The trailing 2 is the same value the detail page's pay actions pass.
        activity.startActivity(PayActivity.newIntent(activity, orderDetailInfo.orderId, orderDetailInfo.totalMoney,
                orderDetailInfo.dealName, orderDetailInfo.title, 2));
        // Finishing after starting the cashier takes the confirm page off the stack, so leaving
        // payment does not return to it.
        activity.finish();
    }

    @Override
    public void stopRefreshing() {
        activity.progressDialog.dismiss();
    }

    @Override
    public void handleBack() {
        activity.finish();
    }
}
