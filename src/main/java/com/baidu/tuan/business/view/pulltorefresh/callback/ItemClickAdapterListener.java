/*
 * Passes list item clicks to the controller's ItemClickListener, choosing the callback by whether
 * the position falls among the inner ListView's headers, its data rows or its footers; with no
 * listener set it does nothing.
 */
package com.baidu.tuan.business.view.pulltorefresh.callback;

import android.view.View;
import android.widget.AdapterView;

class ItemClickAdapterListener implements AdapterView.OnItemClickListener {
    final PullToRefreshLoader controller;

    ItemClickAdapterListener(PullToRefreshLoader controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (controller.itemClickListener != null) {

            int headerViewCount = controller.listView.getRefreshableView().getHeaderViewsCount();
            int footerViewCount = controller.listView.getRefreshableView().getFooterViewsCount();
            if (position < headerViewCount) {
                controller.itemClickListener.onItemClick(adapterView, view, position);
            } else if (position < adapterView.getAdapter().getCount() - footerViewCount) {
                Object data = adapterView.getAdapter().getItem(position);
                controller.itemClickListener.onItemClickWithData(adapterView, view, position - headerViewCount, data);
            } else {
                // With 2 headers, 1 footer and an adapter count of 10, position 5 is data index 3
                // and position 9 is footer index 9 - (10 - 1) = 0.
                controller.itemClickListener.onItemLongClick(adapterView, view, position - (adapterView.getAdapter().getCount() - footerViewCount));
            }
        }
    }
}
