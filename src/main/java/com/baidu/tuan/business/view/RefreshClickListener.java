/*
 * Click handler that restarts the refresh of a DealListFilterView's list and requests its data
 * again.
 */
package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 历史项目
 *
 */
class RefreshClickListener implements View.OnClickListener {
    final DealListFilterView owner;

    RefreshClickListener(DealListFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The adapter field may be null, in which case the click does nothing.
        if (owner.pullToRefreshAdapter != null) {
            owner.pullToRefreshAdapter.setRefreshing(true);
            owner.pullToRefreshAdapter.requestData();
        }
    }
}
