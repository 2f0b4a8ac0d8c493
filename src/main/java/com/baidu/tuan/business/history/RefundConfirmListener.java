/*
 * The OK button of the refund confirm dialog. It logs a stat event and an action value, then asks
 * the detail fragment to submit the refund.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RefundConfirmListener implements DialogInterface.OnClickListener {
	final RefundClickListener owner;
	
	RefundConfirmListener(RefundClickListener pr) {
		owner = pr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatHelper2.onEvent(BUApplication.getInstance2(),
                owner.fragment.getString(R.string.storecard_refund_fragment_all_id),
                owner.fragment.getString(R.string.storecard_refund_fragment_apply_dialog_ok_name));
        // The action log is written before the refund request is sent, so it counts confirmations
        // and not refunds that succeeded.
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/refund_click", 1, 0.0);
        owner.fragment.submitRefund();
	}

}
