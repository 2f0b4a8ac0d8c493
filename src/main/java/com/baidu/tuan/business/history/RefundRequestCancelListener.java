/*
 * Cancelling the refund loading dialog aborts the pending refund request and clears the fragment's
 * reference to it.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class RefundRequestCancelListener implements DialogInterface.OnCancelListener {
	final RefundRequestCallback owner;
	
	RefundRequestCancelListener(RefundRequestCallback ow) {
		owner = ow;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.fragment.refundRequest != null) {
			owner.fragment.getMapiService().abort(owner.fragment.refundRequest, owner.fragment.refundListener, true);
		}
        // The field is cleared even when no request was pending.
        owner.fragment.refundRequest = null;
	}

}
