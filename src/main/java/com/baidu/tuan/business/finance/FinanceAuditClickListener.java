/*
 * Click handler that closes the page of its owning audit fragment when the view is tapped.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class FinanceAuditClickListener implements View.OnClickListener {
	final FinanceAuditFragment fragment;
	FinanceAuditClickListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}

}
