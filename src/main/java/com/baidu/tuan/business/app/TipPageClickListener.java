/*
 * Closes the tip page fragment it was built with, whatever view was clicked.
 */
package com.baidu.tuan.business.app;

import android.view.View;

class TipPageClickListener implements View.OnClickListener {
	final TipPageFragment fragment;

	TipPageClickListener(TipPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
