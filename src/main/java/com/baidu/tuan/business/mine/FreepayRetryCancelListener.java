/*
 * Cancel listener for the update loading dialog. It cancels fragment.updateRequest through the
 * account manager, passing true.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class FreepayRetryCancelListener implements DialogInterface.OnCancelListener {

    final FreepayRetryCallback callback;

    FreepayRetryCancelListener(FreepayRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        callback.noticeFragment.getAccountManager().cancel(callback.noticeFragment.updateRequest, true);
    }
}
