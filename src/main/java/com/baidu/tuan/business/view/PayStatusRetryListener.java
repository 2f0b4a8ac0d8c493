/*
 * Retry button handler for the pay status popup's empty view; it restarts the refresh and loads
 * the statuses again.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PayStatusRetryListener implements View.OnClickListener {
    final PayStatusFilterView owner;

    PayStatusRetryListener(PayStatusFilterView owner) {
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
