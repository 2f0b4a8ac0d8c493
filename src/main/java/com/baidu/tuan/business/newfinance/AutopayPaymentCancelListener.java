/*
 * Aborts the fragment's pending payment request when its loading dialog is cancelled. The abort is
 * skipped when no request is pending, but the field is cleared in either case, so the fragment
 * always ends with no pending request.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AutopayPaymentCancelListener implements DialogInterface.OnCancelListener {
    final AutopayPaymentCallback callback;

    AutopayPaymentCancelListener(final AutopayPaymentCallback autopayPaymentCallback) {
        super();
        this.callback = autopayPaymentCallback;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (this.callback.fragment.request != null) {
            this.callback.fragment.getMapiService().abort(this.callback.fragment.request, this.callback.fragment.listener, true);
        }
        this.callback.fragment.request = null;
    }
}
