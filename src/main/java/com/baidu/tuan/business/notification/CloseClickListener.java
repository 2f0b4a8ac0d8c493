/*
 * Handles a tap on the lock-screen close button: it records the close as a stat event and as an
 * action-log value for the lock-screen page. It then closes the page through the fragment it was
 * built with.
 */
package com.baidu.tuan.business.notification;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CloseClickListener implements View.OnClickListener {

    final LockScreenNotifyFragment fragment;

    CloseClickListener(LockScreenNotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(
                BUApplication.getInstance(),
                fragment.getString(R.string.lock_notice_fragment_stat_all_id),
                fragment.getString(R.string.lock_notice_fragment_close));
        ActionLogManager.getInstance().logActionValue("page_lock_screen/close", 1, 0.0);
        fragment.closePage();
    }

}
