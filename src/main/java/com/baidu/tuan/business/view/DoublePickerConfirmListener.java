/*
 * Handles the confirm button of the two-date picker owned by DatePickerDoubleView. It reads
 * startMillis and endMillis, which the start and end change listeners keep updated, and checks
 * them against the view's bounds and against each other. On failure it shows a toast. On success
 * it commits both values as currentStartMillis and currentEndMillis and reports both dates to the
 * view's listener as yyyy-MM-dd strings.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/**
 * 双时间选择器的“确定”监听器
 *
 */
class DoublePickerConfirmListener implements DialogInterface.OnClickListener {

    final DatePickerDoubleView datePickerDoubleView;
    final Context context;

    DoublePickerConfirmListener(DatePickerDoubleView datePickerDoubleView, Context context) {
        this.datePickerDoubleView = datePickerDoubleView;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Focus is cleared on both pickers before the stored millis are read, so any edit still in
        // progress in a picker field is ended first.
        datePickerDoubleView.startPicker.clearFocus();
        datePickerDoubleView.endPicker.clearFocus();

        // Checks run in order: start within its bounds, then end within its bounds, then end not
        // before start. The bounds are inclusive, and the first failure shows its toast and stops.
        if (datePickerDoubleView.startMillis < datePickerDoubleView.minStartMillis
                || datePickerDoubleView.startMillis > datePickerDoubleView.maxStartMillis) {
            ToastUtils.showCenterToastContext(context, "开始时间应在" + datePickerDoubleView.formatDate(datePickerDoubleView
                    .minStartMillis) + "至" + datePickerDoubleView.formatDate(datePickerDoubleView.maxStartMillis) + "之间");
            // Each rejected case calls setDialogShowing(false), and the accepted case calls
            // setDialogShowing(true).
            datePickerDoubleView.setDialogShowing(false);
        } else if (datePickerDoubleView.endMillis < datePickerDoubleView.minEndMillis
                || datePickerDoubleView.endMillis > datePickerDoubleView.maxEndMillis) {
            ToastUtils.showCenterToastContext(context, "结束时间应在" + datePickerDoubleView.formatDate(datePickerDoubleView
                    .minEndMillis) + "至" + datePickerDoubleView.formatDate(datePickerDoubleView.maxEndMillis) + "之间");
            datePickerDoubleView.setDialogShowing(false);
        } else if (datePickerDoubleView.endMillis < datePickerDoubleView.startMillis) {
            ToastUtils.showCenterToastContextRes(context, R.string.history_date_picker_error);
            datePickerDoubleView.setDialogShowing(false);
        } else {
            // The picked values are committed only here; the cancel listener copies these
            // committed values back into startMillis and endMillis.
            datePickerDoubleView.currentStartMillis = datePickerDoubleView.startMillis;
            datePickerDoubleView.currentEndMillis = datePickerDoubleView.endMillis;
            datePickerDoubleView.setDialogShowing(true);
            if (datePickerDoubleView.listener != null) {
                datePickerDoubleView.listener.onDateSelected(CommonUtils.formatDate(datePickerDoubleView.startMillis, "yyyy-MM-dd"),
                        CommonUtils.formatDate(datePickerDoubleView.endMillis, "yyyy-MM-dd"));
            }
        }
    }
}
