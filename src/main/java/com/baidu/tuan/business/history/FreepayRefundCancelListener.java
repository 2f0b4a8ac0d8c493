/*
 * Negative-button handler of the free-pay refund dialog. It only reports a statistics event
 * through StatHelper2. The event uses the application instance and the consult fragment id and
 * dialog-cancel name strings, both read from the parent's fragment.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class FreepayRefundCancelListener implements DialogInterface.OnClickListener {
    final FreepayRefundClickListener parent;

    FreepayRefundCancelListener(FreepayRefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final BUApplication application = BUApplication.getInstance2();
        StatHelper2.onEvent(application, parent.fragment.getString(R.string.consult_fragment_all_id), parent.fragment.getString(R.string.consult_fragment_apply_dialog_cancel_name));
    }
}
