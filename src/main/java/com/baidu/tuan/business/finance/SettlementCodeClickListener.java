/*
 * Click handler bound to one code row of the settlement code list. It shows that code in the
 * fragment's message dialog, reaching the fragment through the adapter.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class SettlementCodeClickListener implements View.OnClickListener {

	final FinanceSettlementDetailFragment.CodeDetailAdapter holder;
	final String code;

	SettlementCodeClickListener(FinanceSettlementDetailFragment.CodeDetailAdapter holder, String code) {
		this.holder = holder;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		holder.fragment.showMessageDialog(code);
	}
}
