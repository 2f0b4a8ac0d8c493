/*
 * On click, the held KTV consume detail fragment is closed through its closePage.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class KtvConsumeClickListener implements View.OnClickListener {
	final KTVConsumeDetailFragment fragment;
	
	KtvConsumeClickListener(KTVConsumeDetailFragment fr) {
		fragment = fr;
	}

	@Override
	public void onClick(View view) {
		fragment.closePage();
	}

}
