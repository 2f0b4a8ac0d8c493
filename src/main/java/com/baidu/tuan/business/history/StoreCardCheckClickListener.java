/*
 * The handler returns early when the helper or the loaded detail is missing. Otherwise it passes
 * certId and verifyTime, converted to seconds with the yyyy-MM-dd HH:mm:ss pattern, and only then
 * logs the check event.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;

/**
 * Dialog button handler that asks the fragment's certificateHelper to check the shown card.
 */
class StoreCardCheckClickListener implements DialogInterface.OnClickListener {
    final StoreCardDetailFragment fragment;

    StoreCardCheckClickListener(StoreCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.certificateHelper == null || fragment.detail == null) {
            return;
        }
        fragment.certificateHelper.checkAutoVerify(fragment.detail.certId, CommonUtils.parseDateSeconds(fragment.detail.verifyTime, "yyyy-MM-dd HH:mm:ss"));
        // The event is logged only after the check call, so clicks that return early are not
        // counted.
        ActionLogManager.getInstance().logActionValue("page_history_detail_storecard/check_click", 1, 0.0);
    }
}
