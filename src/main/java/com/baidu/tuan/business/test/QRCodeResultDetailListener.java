/*
 * Dialog button handler that opens the detail page for a scanned code. It builds a coupon, freepay
 * or store-card detail Intent from the type and id fixed at construction, logs the choice, and
 * starts the Intent from the fragment.
 */
package com.baidu.tuan.business.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.history.CouponDetailFragment;
import com.baidu.tuan.business.history.FreepayDetailFragment;
import com.baidu.tuan.business.history.StoreCardDetailFragment;

class QRCodeResultDetailListener implements DialogInterface.OnClickListener {
    final QRCodeTestFragment fragment;
    final String codeType;
    /**
     * Passed to each detail builder as its decimal string, e.g. 42 becomes "42".
     */
    final long codeId;

    QRCodeResultDetailListener(QRCodeTestFragment fragment, String codeType, long codeId) {
        this.fragment = fragment;
        this.codeType = codeType;
        this.codeId = codeId;
    }

    /**
     * codeType is matched exactly and case-sensitively; TextUtils.equals accepts null. Each match
     * replaces the empty Intent and logs one action under a per-type key. An unmatched type keeps
     * the empty Intent and starts nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        if (TextUtils.equals(codeType, "tuanCoupon")) {
            // The coupon and store-card builders take an extra -1 argument that the freepay
            // builder does not take. All three pass "query" as the second argument.
            intent = CouponDetailFragment.buildDetailIntent(String.valueOf(codeId),
                "query", -1);
            // Each branch passes 1 and 0.0 with its own key. The store-card key ends in "ecrad"
            // exactly as written, so any reporting that matches on it must use that spelling.
            ActionLogManager.getInstance()
                .logActionValue("page_qr_scan/query_code/coupon", 1, 0.0);
        } else if (TextUtils.equals(codeType, "freepay")) {
            intent = FreepayDetailFragment.buildDetailIntent(String.valueOf(codeId),
                "query");
            ActionLogManager.getInstance()
                .logActionValue("page_qr_scan/query_code/freepay", 1, 0.0);
        } else if (TextUtils.equals(codeType, "storeCard")) {
            intent = StoreCardDetailFragment.buildDetailIntent(String.valueOf(codeId),
                "query", -1);
            ActionLogManager.getInstance()
                .logActionValue("page_qr_scan/query_code/ecrad", 1, 0.0);
        } else {
            return;
        }
        // Only reached after one of the three branches has replaced the Intent.
        fragment.startActivity(intent);
    }
}
