/*
 * Cancels the auto-remit fragment's pending request when the user dismisses the loading dialog
 * shown by AutoRemitCycleCallback.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AutoRemitCancelListener implements DialogInterface.OnCancelListener {
    final AutoRemitCycleCallback callback;

    AutoRemitCancelListener(final AutoRemitCycleCallback autoRemitCycleCallback) {
        super();
        this.callback = autoRemitCycleCallback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.callback.fragment.cancelRequest();
    }
}
