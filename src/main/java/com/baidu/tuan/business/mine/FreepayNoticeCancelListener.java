/*
 * Cancel listener for the fetch loading dialog. It cancels the fragment's current fetchRequest
 * through the account manager, passing true.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class FreepayNoticeCancelListener implements DialogInterface.OnCancelListener {

    final FreepayNoticeCallback callback;

    FreepayNoticeCancelListener(FreepayNoticeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        callback.noticeFragment.getAccountManager().cancel(callback.noticeFragment.fetchRequest, true);
    }
}
