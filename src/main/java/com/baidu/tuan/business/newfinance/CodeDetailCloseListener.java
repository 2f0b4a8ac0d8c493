/*
 * Close handler for the code detail page: it sets RESULT_OK on the activity before closing, so the
 * caller sees a successful return.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.view.View;

class CodeDetailCloseListener implements View.OnClickListener {
	final FinanceCodeDetailFragment fragment;
	
	CodeDetailCloseListener(FinanceCodeDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.closePage();
	}

}
