/*
 * View click handler that closes the coupon detail page through the held fragment's closePage when
 * it is clicked.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class CouponDetailRefreshClickListener implements View.OnClickListener {
    final CouponDetailFragment fragment;

    CouponDetailRefreshClickListener(CouponDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
