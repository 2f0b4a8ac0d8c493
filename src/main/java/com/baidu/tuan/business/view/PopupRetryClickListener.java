/*
 * Retry handler for the deal list's empty view: it shows the refresh indicator and requests the
 * data again.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupRetryClickListener implements View.OnClickListener {

    final ProjectPopupWindow.DealListView dealListView;

    PopupRetryClickListener(ProjectPopupWindow.DealListView dealListView) {
        this.dealListView = dealListView;
    }

    @Override
    public void onClick(View view) {
        // bindViews assigns pager before creating this listener, so in practice the check always
        // passes.
        if (dealListView.pager != null) {
            dealListView.pager.setRefreshing(true);
            dealListView.pager.requestData();
        }
    }
}
