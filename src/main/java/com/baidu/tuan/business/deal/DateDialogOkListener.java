package com.baidu.tuan.business.deal;

import android.content.DialogInterface;
import android.text.format.Time;

/**
 * OK button of the date dialog: applies the picked day to the row that opened the dialog.
 */
class DateDialogOkListener implements DialogInterface.OnClickListener {
    final DealTimeSettingFragment fragment;

    DateDialogOkListener(DealTimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.datePicker.clearFocus();
        Time candidate = new Time();
        candidate.set(59, 59, 23, fragment.datePicker.getDayOfMonth(), fragment.datePicker.getMonth(),
                fragment.datePicker.getYear());
        fragment.handleDatePicked(candidate);
    }
}
