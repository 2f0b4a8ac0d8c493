/*
 * Retry button on the popup's empty view. It shows the refresh indicator and asks the loader for
 * data again, and does nothing if the loader was never created.
 */
package com.baidu.tuan.business.view;

import android.view.View;

/**
 * 重试按钮点击监听
 */
class RetryClickListener implements android.view.View.OnClickListener {
    final PayTypeFilterView filterView;

    RetryClickListener(PayTypeFilterView payTypeFilterView) {
        filterView = payTypeFilterView;
    }

    @Override
    public void onClick(View v) {
        //手动刷新
        if (filterView.pageLoader != null) {
            // Refreshing is switched on before the request, so the indicator is visible while the
            // request runs.
            filterView.pageLoader.setRefreshing(true);
            filterView.pageLoader.requestData();
        }
    }
}
