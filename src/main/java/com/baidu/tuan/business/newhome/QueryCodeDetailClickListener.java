/*
 * Dialog button handler that opens the detail page for a queried code, choosing the screen by
 * type. "tuanCoupon" goes to coupon detail, "freepay" to freepay detail and "storeCard" to store
 * card detail, each with source "query" and its own action log.
 */
package com.baidu.tuan.business.newhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.history.CouponDetailFragment;
import com.baidu.tuan.business.history.FreepayDetailFragment;
import com.baidu.tuan.business.history.StoreCardDetailFragment;

class QueryCodeDetailClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final String type;
    final long couponId;

    QueryCodeDetailClickListener(HomeFragment fragment, String type, long couponId) {
        this.fragment = fragment;
        this.type = type;
        this.couponId = couponId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The empty intent is replaced in every branch that reaches startActivity; an unknown or
        // null type returns before anything is logged or started.
        Intent intent = new Intent();
        if (TextUtils.equals(type, "tuanCoupon")) {
            // couponId is passed as a decimal string, so 12345 becomes "12345"; the coupon and
            // store card builders also receive -1 as their third argument.
            intent = CouponDetailFragment.buildDetailIntent(couponId + "", "query", -1);
            ActionLogManager.getInstance().logActionValue("page_home_new/query_code/coupon_detail", 1, 0.0);
        } else if (TextUtils.equals(type, "freepay")) {
            intent = FreepayDetailFragment.buildDetailIntent(couponId + "", "query");
            ActionLogManager.getInstance().logActionValue("page_home_new/query_code/freepay_detail", 1, 0.0);
        } else if (TextUtils.equals(type, "storeCard")) {
            intent = StoreCardDetailFragment.buildDetailIntent(couponId + "", "query", -1);
            ActionLogManager.getInstance().logActionValue("page_home_new/query_code/ecard_detail", 1, 0.0);
        } else {
            return;
        }

        fragment.startActivity(intent);
    }
}
