/*
 * Positive-button handler of the free-pay check dialog. It passes the shown record's certId and
 * its verifyTime, in seconds, to the fragment's presenter for checkAutoVerify.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;

class FreepayCheckClickListener implements DialogInterface.OnClickListener {
    final FreepayDetailFragment fragment;

    FreepayCheckClickListener(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens until both are set. verifyTime is parsed with the yyyy-MM-dd HH:mm:ss
        // pattern before it is sent.
        if (fragment.presenter == null || fragment.detailRecord == null) {
            return;
        }

        fragment.presenter.checkAutoVerify(fragment.detailRecord.certId, CommonUtils.parseDateSeconds(fragment.detailRecord.verifyTime, "yyyy-MM-dd HH:mm:ss"));
        // The log entry uses the storecard check key. It is written only after the check call, so
        // clicks that return early are not counted.
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/check_click", 1, 0.0);
    }
}
