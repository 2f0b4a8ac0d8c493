/*
 * Cancelling the date dialog throws away the picked range: startTime and endTime go back to the
 * last confirmed initialStartTime and initialEndTime, and the dialog closes.
 */
package com.baidu.tuan.business.history;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {

    final HistoryFragment fragment;

    DatePickerCancelListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.setDialogShowing(true);
        this.fragment.startTime = this.fragment.initialStartTime;
        this.fragment.endTime = this.fragment.initialEndTime;
        this.fragment.filterDialog.dismiss();
    }
}
