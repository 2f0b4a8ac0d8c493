/*
 * Click handler for the free-pay refund button. Each click first reports the apply-refund
 * statistics event, then shows a new confirmation alert that cannot be cancelled. Its positive
 * button goes to FreepayRefundConfirmListener, which reports the choice and starts the refund. Its
 * negative button goes to FreepayRefundCancelListener, which only reports the choice. The
 * apply-refund event is therefore sent even when the user then picks cancel.
 */
package com.baidu.tuan.business.history;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

class FreepayRefundClickListener implements View.OnClickListener {
    final FreepayDetailFragment fragment;

    FreepayRefundClickListener(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final BUApplication application = BUApplication.getInstance2();
        StatHelper2.onEvent(application, fragment.getString(R.string.consult_fragment_all_id), fragment.getString(R.string.consult_fragment_apply_refund_name));

        NuomiAlertDialog alertDialog = DialogFactory.createAlertDialog(fragment.getActivity());
        alertDialog.setMessage(fragment.getString(R.string.freepay_refund_dialog_tip));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, fragment.getString(R.string.dialog_ok),
                new FreepayRefundConfirmListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, fragment.getString(R.string.dialog_cancel),
                new FreepayRefundCancelListener(this));
        alertDialog.show();
    }
}
