/*
 * Aborts the pending detail request when its loading dialog is cancelled, reaching the request,
 * its callback and the fragment's service through the stored callback's requester.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class DetailRequestCancelListener implements DialogInterface.OnCancelListener {

	final DetailCallback callback;

	DetailRequestCancelListener(DetailCallback detailCallback) {
		this.callback = detailCallback;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Nothing is aborted when no request is outstanding.
		if (this.callback.requester.request != null) {
			this.callback.requester.fragment.getMapiService().abort(this.callback.requester.request, this.callback.requester.callback, true);
		}
	}
}
