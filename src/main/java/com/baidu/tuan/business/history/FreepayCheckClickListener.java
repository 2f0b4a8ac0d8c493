package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * Dialog button handler that asks the presenter to check the loaded free-pay record.
 */
class FreepayCheckClickListener implements DialogInterface.OnClickListener {
    final FreepayDetailFragment fragment;

    FreepayCheckClickListener(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens until both are set; verifyTime is then passed through without parsing.
        if (fragment.presenter == null || fragment.recordData == null) {
            return;
        }

        fragment.presenter.requestCheck(fragment.recordData.certId, fragment.recordData.verifyTime);
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/check_click", 1, 0.0);
    }
}
