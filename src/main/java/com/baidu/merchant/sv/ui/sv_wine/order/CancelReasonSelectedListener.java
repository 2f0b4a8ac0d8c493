/*
 * When a reason is picked, closes the bottom dialog and has the fragment's presenter cancel the
 * stored order, sending the chosen text as the reason.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import com.baidu.merchant.sv.ui.view.BottomDialogListView;

/**
 * The chosen reason cancels the order.
 */
class CancelReasonSelectedListener implements BottomDialogListView.OnItemChooseListener {
    final OrderItemFragment fragment;
    final long orderId;

    CancelReasonSelectedListener(OrderItemFragment fragment, long orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void onItemChoose(String itemStr) {
        fragment.cancelReasonDialog.dismiss();
        // The answer goes through the presenter's OrderChangeSubscriber, not back here.
        fragment.presenter.cancelOrder(orderId, itemStr);
    }
}
