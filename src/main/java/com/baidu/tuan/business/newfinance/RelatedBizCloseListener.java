/*
 * Click handler that closes the FinanceCodeRelatedBizFragment page when its view is tapped.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class RelatedBizCloseListener implements View.OnClickListener{

	final FinanceCodeRelatedBizFragment fragment;
	
	RelatedBizCloseListener(FinanceCodeRelatedBizFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}

}
