/*
 * Runnable that hides the fragment's selectLetterView with INVISIBLE, so the view keeps its layout
 * space.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class HideViewRunnable implements Runnable {

	final ChooseBankLetterSortListener owner;

	HideViewRunnable(ChooseBankLetterSortListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.selectLetterView.setVisibility(View.INVISIBLE);
	}
}
