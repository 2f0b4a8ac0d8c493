/*
 * Handles a click on the coupon screen's cancel control: it records a statistics event, shows the
 * cancel tip as a centered toast in the fragment's activity, then asks the fragment to close the
 * screen.
 */
package com.baidu.tuan.business.coupon;

import android.content.Context;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class CancelClickListener implements View.OnClickListener {
    final CouponFragment fragment;

    CancelClickListener(CouponFragment couponFragment) {
        this.fragment = couponFragment;
    }

    @Override
    public void onClick(View v) {
        // The statistics event uses the application context, while the toast is shown in the
        // fragment's activity.
        Context context = BUApplication.getInstance2();
        StatHelper2.onEvent(context, context.getString(R.string.coupon_fragment_all_id), context.getString(R.string.coupon_fragment_cancel1_name));
        ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.coupon_cancel_tips);
        this.fragment.closeScreen();
    }
}
