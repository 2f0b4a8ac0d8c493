/*
 * Closes the phone edit page when cancel is tapped, after recording a stats event and an
 * action-log entry with value 1.
 */
package com.baidu.tuan.business.phone;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CancelClickListener implements android.view.View.OnClickListener {
    final PhoneEditFragment fragment;

    CancelClickListener(PhoneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.phone_edit_fragment_stat_all_id),
                fragment.getString(R.string.phone_edit_fragment_cancel));
        ActionLogManager.getInstance().logActionValue("page_phone_edit/cancel", 1, 0.0);
        // Both events are recorded before closePage runs.
        fragment.closePage();
    }
}
