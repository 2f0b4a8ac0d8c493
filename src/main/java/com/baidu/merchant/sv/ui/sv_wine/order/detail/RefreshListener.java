/*
 * Reloads the detail page's order on a pull-down by asking its presenter for the order with the
 * page's orderId.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.widget.ScrollView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * Pulling the page down reloads the order.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final OrderDetailActivity activity;

    RefreshListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page's orderId is read again on every pull.
        activity.orderPresenter.loadOrderDetail(activity.orderId);
    }
}
