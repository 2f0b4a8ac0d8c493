/*
 * Click handler for a code detail row that shows the fragment's message dialog with the action
 * text given when the row was bound.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class CodeDetailActionListener implements View.OnClickListener {

	final FinanceCodeDetailFragment.DetailAdapter holder;
	final String action; 
	
	CodeDetailActionListener(FinanceCodeDetailFragment.DetailAdapter holder , String action){
		this.holder = holder;
		this.action = action;
	}
	@Override
	public void onClick(View v) {
		holder.fragment.showMessageDialog(action);
	}

}
