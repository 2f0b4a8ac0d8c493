/*
 * Retry button handler on the store card detail error view. A click reloads the detail through the
 * fragment reached via the callback.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class StoreCardDetailRetryListener implements View.OnClickListener {
    final StoreCardDetailCallback owner;

    StoreCardDetailRetryListener(StoreCardDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.fragment.loadDetail();
    }
}
