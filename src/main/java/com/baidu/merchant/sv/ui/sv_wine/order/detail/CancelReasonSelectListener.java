/*
 * Turns a picked reason into a cancel request for the order id fixed when the sheet was built.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import com.baidu.merchant.sv.ui.view.BottomDialogListView;

/**
 * The chosen reason cancels the order.
 */
class CancelReasonSelectListener implements BottomDialogListView.OnItemChooseListener {
    final OrderDetailActivity activity;
    final long orderId;

    CancelReasonSelectListener(OrderDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onItemChoose(String itemStr) {
        // The sheet closes first, so it is gone before the request starts.
        activity.bottomDialog.dismiss();
        activity.orderPresenter.cancelOrder(orderId, itemStr);
    }
}
