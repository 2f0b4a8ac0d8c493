/*
 * Keeps H5DatePickerDialog's title in step with the picked date.
 */
package com.baidu.tuan.business.view;

import android.widget.DatePicker;

/**
 * H5时间选择器变化，更新对话框标题
 *
 */
class H5DatePickerChangedListener implements DatePicker.OnDateChangedListener {

    final H5DatePickerDialog h5DatePickerDialog;

    H5DatePickerChangedListener(H5DatePickerDialog h5DatePickerDialog) {
        this.h5DatePickerDialog = h5DatePickerDialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();
        // The month is shifted by one because monthOfYear is zero-based, and no zero padding is
        // added. So monthOfYear 0 and day 7 give a title ending in -1-7, in the same form the
        // dialog's constructor uses.
        sb.append(year).append("-");
        sb.append(monthOfYear + 1).append("-");
        sb.append(dayOfMonth);
        h5DatePickerDialog.dialog.setTitle(sb.toString());
    }
}
