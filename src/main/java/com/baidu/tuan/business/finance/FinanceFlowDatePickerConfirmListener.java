/*
 * Handles the confirm button of the flow date picker. It reads the picked date and checks it
 * against the other end of the range and against today's date by server time. A valid date is
 * stored in the fragment's time, date string, filter params and label, and a reload is then
 * requested. pickerTarget chooses which end is edited: 0 for the start and 1 for the end; any
 * other value does nothing. A rejected date shows a toast that explains why, and the
 * dialog-showing flag stays true.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

import java.util.GregorianCalendar;

class FinanceFlowDatePickerConfirmListener implements DialogInterface.OnClickListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDatePickerConfirmListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.datePicker.clearFocus();
        this.fragment.hideKeyboard();
        this.fragment.setDialogShowing(true);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The picker's month is
        // zero-based, as Calendar's is, so it is set unchanged. The time of day still comes from
        // now until it is cut back below.
        gregorianCalendar.set(1, this.fragment.datePicker.getYear());
        gregorianCalendar.set(2, this.fragment.datePicker.getMonth());
        gregorianCalendar.set(5, this.fragment.datePicker.getDayOfMonth());
        if (this.fragment.pickerTarget == 0) {
            CommonUtils.toStartOfDay(gregorianCalendar);
            // The new start is compared at start of day against endTime, which is stored at end of
            // day. So a start on the same day as the end passes.
            if (gregorianCalendar.getTimeInMillis() > this.fragment.endTime) {
                ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_from_err);
                this.fragment.setDialogShowing(true);
            } else if (gregorianCalendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
                ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
                this.fragment.setDialogShowing(true);
            } else {
                this.fragment.startTime = gregorianCalendar.getTimeInMillis();
                this.fragment.startDate = CommonUtils.formatDate(gregorianCalendar.getTimeInMillis(), "yyyy-MM-dd");
                this.fragment.filterParams.setStartDate(this.fragment.startDate);
                this.fragment.dateFromText.setText(this.fragment.startDate);
                this.fragment.setDialogShowing(false);
                this.fragment.reloadIfChanged();
            }
        } else if (this.fragment.pickerTarget != 1) {
        } else {
            CommonUtils.toStartOfDay(gregorianCalendar);
            // The end is compared at its start of day, so an end on the same day as the start is
            // accepted.
            if (gregorianCalendar.getTimeInMillis() < this.fragment.startTime) {
                ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_to_err);
                this.fragment.setDialogShowing(true);
            } else if (gregorianCalendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
                ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
                this.fragment.setDialogShowing(true);
            } else {
                // The end is stored at end of day, so the range includes all of its last day.
                CommonUtils.toEndOfDay(gregorianCalendar);
                this.fragment.endTime = gregorianCalendar.getTimeInMillis();
                this.fragment.endDate = CommonUtils.formatDate(gregorianCalendar.getTimeInMillis(), "yyyy-MM-dd");
                this.fragment.filterParams.setEndDate(this.fragment.endDate);
                this.fragment.dateToText.setText(this.fragment.endDate);
                this.fragment.setDialogShowing(false);
                this.fragment.reloadIfChanged();
            }
        }
    }
}
