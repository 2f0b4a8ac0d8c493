/*
 * Copies the shown shipment's tracking number to the system clipboard and confirms with a centered
 * toast of that number.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.baidu.merchant.sv.data.model.order.logistics.LogisticsInfo;
import com.baidu.tuan.business.common.util.ToastUtils;

/**
 * Copy: puts the tracking number on the clipboard.
 */
class CopyNumberClickListener implements View.OnClickListener {
    final OrderLogisticInfoActivity activity;
    final LogisticsInfo logisticsInfo;

    CopyNumberClickListener(OrderLogisticInfoActivity activity, LogisticsInfo logisticsInfo) {
        this.activity = activity;
        this.logisticsInfo = logisticsInfo;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled expressId, and it replaces whatever the clipboard held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("expressId", logisticsInfo.expressId));
        // The toast shows the number itself, so the user sees exactly what was copied.
        ToastUtils.showCenterToastContext(activity, logisticsInfo.expressId);
    }
}
