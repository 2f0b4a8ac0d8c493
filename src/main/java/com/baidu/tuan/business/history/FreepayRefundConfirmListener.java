/*
 * Positive-button handler of the free-pay refund dialog. It reports the dialog-ok statistics event
 * and the refund-click action log, then asks the fragment to send the refund. Because both counts
 * are written before the request, they are recorded whatever the request's outcome.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FreepayRefundConfirmListener implements DialogInterface.OnClickListener {
    final FreepayRefundClickListener parent;

    FreepayRefundConfirmListener(FreepayRefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BUApplication application = BUApplication.getInstance2();
        StatHelper2.onEvent(application, parent.fragment.getString(R.string.consult_fragment_all_id), parent.fragment.getString(R.string.consult_fragment_apply_dialog_ok_name));

        ActionLogManager.getInstance().logActionValue("page_history_detail_freepay/refund_click", 1, 0.0);

        parent.fragment.requestRefund();
    }
}
