package com.baidu.tuan.business.history;

import android.view.View;

/**
 * Forwards the tap to the callback's fragment as a store card selection.
 */
class ActionClickListener implements View.OnClickListener {
	final CouponDetailCallback target;
	
	ActionClickListener(CouponDetailCallback dst) {
		target = dst;
	}

	@Override
	public void onClick(View view) {
		target.fragment.notifyStoreCardSelected();
	}

}
