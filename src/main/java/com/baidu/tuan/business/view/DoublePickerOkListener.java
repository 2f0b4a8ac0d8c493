package com.baidu.tuan.business.view;

import android.content.DialogInterface;

/**
 * 双时间选择器的“取消”监听器
 *
 */
class DoublePickerOkListener implements DialogInterface.OnClickListener {

    final DatePickerDoubleView datePickerDoubleView;

    DoublePickerOkListener(DatePickerDoubleView datePickerDoubleView) {
        this.datePickerDoubleView = datePickerDoubleView;
    }

    /**
     * Throws away picker edits by copying the committed currentStartMillis and currentEndMillis
     * back. It then dismisses and calls onCancel().
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        datePickerDoubleView.setDialogShowing(true);
        datePickerDoubleView.startMillis = datePickerDoubleView.currentStartMillis;
        datePickerDoubleView.endMillis = datePickerDoubleView.currentEndMillis;
        datePickerDoubleView.dialog.dismiss();
        if (datePickerDoubleView.listener != null) {
            datePickerDoubleView.listener.onCancel();
        }
    }
}
