/*
 * When the dialog is cancelled and the verify task has a request, this aborts it through the
 * task's request queue, with the task as callback.
 */
package com.baidu.tuan.business.coupon;

import android.content.DialogInterface;

class ResultCancelListener implements DialogInterface.OnCancelListener {
    final CouponVerifyTask holder;

    ResultCancelListener(CouponVerifyTask verifyTask) {
        this.holder = verifyTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.holder.request != null) {
            this.holder.requestQueue.abort(this.holder.request, this.holder, true);
        }
    }
}
