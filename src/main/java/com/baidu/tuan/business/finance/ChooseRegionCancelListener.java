/*
 * Click handler that closes the page of its owning region-choice fragment when the view is tapped.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class ChooseRegionCancelListener implements android.view.View.OnClickListener {

	final ChooseRegionFragment owner;
	ChooseRegionCancelListener(ChooseRegionFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.closePage();
	}

}
