package com.baidu.tuan.business.history;

import android.view.View;

/**
 * Retry button of the detail load error view: loads the coupon detail again.
 */
class ActionClickListener implements View.OnClickListener {
	final CouponDetailCallback target;
	
	ActionClickListener(CouponDetailCallback dst) {
		target = dst;
	}

	@Override
	public void onClick(View view) {
		target.fragment.loadCouponDetail();
	}

}
