/*
 * Close handler for the tip banner on the phone list. It hides the tip layout, increments a stored
 * count of tip closes, and records a stat event and an action log entry.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class TipCloseListener implements View.OnClickListener {

    final PhoneListFragment listFragment;

    TipCloseListener(PhoneListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // GONE also removes the banner's space from the layout instead of leaving a blank area.
        this.listFragment.tipLayout.setVisibility(View.GONE);
        // The count is kept in the app preference store rather than on the fragment, so it
        // outlives this page.
        BUApplication.getPreference().incrementPhoneListTipCount();
        StatHelper2.onEvent(BUApplication.getInstance2(), this.listFragment.getString(R.string.phone_list_fragment_stat_all_id),
                this.listFragment.getString(R.string.phone_list_fragment_tip_close));
        ActionLogManager.getInstance().logActionValue("page_phone_binding/tip_close", 1, 0.0);
    }

}
