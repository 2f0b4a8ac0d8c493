/*
 * The Cancel button of the refund confirm dialog. It only logs a stat event. No request is sent
 * and the fragment's state is left unchanged.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RefundDialogCancelListener implements DialogInterface.OnClickListener {
	final RefundClickListener owner;
	
	RefundDialogCancelListener(RefundClickListener pr) {
		owner = pr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatHelper2.onEvent(BUApplication.getInstance2(),
                owner.fragment.getString(R.string.storecard_refund_fragment_all_id),
                owner.fragment.getString(R.string.storecard_refund_fragment_apply_dialog_cancel_name));
	}

}
