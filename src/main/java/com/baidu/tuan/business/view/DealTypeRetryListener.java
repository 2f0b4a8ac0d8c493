/*
 * Retry button handler for the deal type popup's empty view; it restarts the refresh and loads the
 * types again.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class DealTypeRetryListener implements View.OnClickListener {
    final DealTypeFilterView owner;

    DealTypeRetryListener(DealTypeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // dataLoader stays null when the filter's setup returned early.
        if (this.owner.dataLoader != null) {
            this.owner.dataLoader.setRefreshing(true);
            this.owner.dataLoader.requestData();
        }
    }
}
