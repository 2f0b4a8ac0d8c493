/*
 * Refresh button handler that records a refresh stat event and an action log entry, then calls the
 * fragment's loadMobileList.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RefreshClickListener implements View.OnClickListener {

    final PhoneListFragment listFragment;

    RefreshClickListener(PhoneListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.listFragment.getString(R.string
                .phone_list_fragment_stat_all_id),
                this.listFragment.getString(R.string.phone_list_fragment_refresh));
        ActionLogManager.getInstance().logActionValue("page_phone_binding/refresh", 1, 0.0);
        // The stats are sent before the reload starts, so they are recorded even if the load
        // fails.
        this.listFragment.loadMobileList();
    }

}
