/*
 * Positive-button handler of the coupon verify dialog. It logs the check click, then passes the
 * coupon's certId to the fragment's operator for checkAutoVerify. It also passes verifyTime,
 * converted to seconds by parsing it with the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;

class CouponVerifyConfirmListener implements DialogInterface.OnClickListener {
    final CouponVerifyClickListener parent;

    CouponVerifyConfirmListener(CouponVerifyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionLogManager.getInstance().logActionValue("page_history_detail_coupon/check_click", 1, 0.0);
        parent.fragment.operator.checkAutoVerify(parent.fragment.couponData.certId, CommonUtils.parseDateSeconds(parent.fragment.couponData.verifyTime, "yyyy-MM-dd HH:mm:ss"));
    }
}
