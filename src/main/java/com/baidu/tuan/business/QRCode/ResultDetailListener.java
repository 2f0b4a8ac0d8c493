/*
 * Handles the coupon dialog's detail button by opening the detail page that matches the
 * certificate type, passing the id as a string together with the mode "query".
 */
package com.baidu.tuan.business.QRCode;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.history.CouponDetailFragment;
import com.baidu.tuan.business.history.FreepayDetailFragment;
import com.baidu.tuan.business.history.StoreCardDetailFragment;

class ResultDetailListener implements DialogInterface.OnClickListener {

    final QRCodeFragment fragment;
    /**
     * Copied from the CouponCert when the coupon dialog was built; the type selects the detail
     * page.
     */
    final String type;
    final long id;

    ResultDetailListener(QRCodeFragment fragment, String type, long id) {
        this.fragment = fragment;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Each known type logs its own action path with value 1 before starting its page. An
        // unknown type logs nothing, starts nothing and resumes scanning.
        if (TextUtils.equals(type, "tuanCoupon")) {
            // The tuanCoupon and storeCard builders also take -1 as a third argument, while the
            // freepay builder takes only the id and mode.
            intent = CouponDetailFragment.buildDetailIntent(String.valueOf(id), "query", -1);
            ActionLogManager.getInstance().logActionValue("page_qr_scan/query_code/coupon",
                    1, 0.0);
        } else if (TextUtils.equals(type, "freepay")) {
            intent = FreepayDetailFragment.buildDetailIntent(String.valueOf(id), "query");
            ActionLogManager.getInstance().logActionValue("page_qr_scan/query_code/freepay",
                    1, 0.0);
        } else if (TextUtils.equals(type, "storeCard")) {
            intent = StoreCardDetailFragment.buildDetailIntent(String.valueOf(id), "query", -1);
            ActionLogManager.getInstance().logActionValue("page_qr_scan/query_code/ecrad",
                    1, 0.0);
        } else {
            fragment.resumeScan();
            return;
        }
        // Only the unknown-type branch resumes decoding; for known types the detail page covers
        // the scanner, and the fragment's onPause releases the camera.
        fragment.startActivity(intent);
    }

}
