/*
 * Retry handler for the rank load callback's error view; it reaches the rank fragment through the
 * callback and calls loadData again.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BizRankLoadCallback loadCallback;

    RetryClickListener(BizRankLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onClick(View v) {
        loadCallback.rankFragment.loadData();
    }
}
