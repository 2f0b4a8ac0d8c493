/*
 * On a tap of the refund button, logs a stat event and shows a non-cancelable confirm dialog. The
 * message depends on whether the card has related records. OK and Cancel are wired to listeners
 * that log their own events. OK also starts the refund.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

class RefundClickListener implements View.OnClickListener {
	final StoreCardDetailFragment fragment;
	
	RefundClickListener(StoreCardDetailFragment fr) {
		fragment = fr;
	}

	@Override
	public void onClick(View v) {
		StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.storecard_refund_fragment_all_id),
                fragment.getString(R.string.storecard_refund_fragment_apply_refund_name));
        NuomiAlertDialog alertDialog = DialogFactory.createAlertDialog(fragment.getActivity());
        // With no related records, the message shows just this card's price. Otherwise it shows
        // the count including this card and the total price. For example, 2 related records give a
        // count of 3.
        if (fragment.detail.relationData == null || fragment.detail.relationData.length == 0) {
            // An empty price is replaced by an empty string.
            alertDialog.setMessage(fragment.getString(R.string.storecard_refund_tip_single,
                    CommonUtils.isEmpty(fragment.detail.price) ? "" : fragment.detail.price));
        } else {
            alertDialog.setMessage(fragment.getString(R.string.storecard_refund_tip_with_other,
                    fragment.detail.relationData.length + 1,
                    CommonUtils.isEmpty(fragment.detail.totalConsumePrice) ? ""
                            : fragment.detail.totalConsumePrice));
        }
        // The dialog is non-cancelable, so the user must choose a button and one of the listeners
        // runs.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(R.string.dialog_ok),
                new RefundConfirmListener(this));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(R.string.dialog_cancel),
                new RefundDialogCancelListener(this));
        alertDialog.show();
	}

}
