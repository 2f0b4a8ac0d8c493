/*
 * Click handler that asks its owning region-choice fragment to fetch regions when the view is
 * tapped.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class ChooseRegionSubmitListener implements android.view.View.OnClickListener {

	final ChooseRegionFragment owner;
	ChooseRegionSubmitListener(ChooseRegionFragment owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.fetchRegions();
	}

}
