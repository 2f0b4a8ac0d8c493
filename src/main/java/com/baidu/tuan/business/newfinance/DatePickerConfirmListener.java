/*
 * Validates a date picked in the dialog and applies it as the start or end of the income query
 * range. The picker's year, month and day go into a calendar, which is moved to the start of the
 * day before any check. A start date is rejected if it lies after the current end or after today
 * on the server clock; an end date is rejected if it lies before the current start or after today.
 * Each rejection shows a toast and leaves the fragment marked as showing its dialog. An accepted
 * date updates the stored millis, the text, the query and the label, clears the flag and asks for
 * a refresh.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

import java.util.GregorianCalendar;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final FinanceIncomeFragment fragment;

    DatePickerConfirmListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits any value still being typed into the picker before its fields are
        // read.
        this.fragment.datePicker.clearFocus();
        this.fragment.hideKeyboard();
        this.fragment.setDialogShowing(true);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero based) and DAY_OF_MONTH; the time of
        // day still comes from now and is reset below.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(1, this.fragment.datePicker.getYear());
        calendar.set(2, this.fragment.datePicker.getMonth());
        calendar.set(5, this.fragment.datePicker.getDayOfMonth());
        // pickerTarget 0 edits the start date, 1 the end date
        if (this.fragment.pickerTarget == 0) {
            CommonUtils.toStartOfDay(calendar);
            if (calendar.getTimeInMillis() > this.fragment.dateToMillis) {
                ToastUtils.showTopToastContextRes(this.fragment.getActivity(), R.string.storecard_date_from_err);
                this.fragment.setDialogShowing(true);
            } else if (calendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
                ToastUtils.showTopToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
                this.fragment.setDialogShowing(true);
            } else {
                this.fragment.dateFromMillis = calendar.getTimeInMillis();
                this.fragment.dateFromText = CommonUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
                this.fragment.queryParams.setStartTime(this.fragment.dateFromText);
                this.fragment.dateFromView.setText(this.fragment.dateFromText);
                this.fragment.setDialogShowing(false);
                this.fragment.refreshIfChanged();
            }
        } else if (this.fragment.pickerTarget == 1) {
            CommonUtils.toStartOfDay(calendar);
            // Both sides are compared at the start of the day, so an end date equal to the start
            // date is accepted.
            if (calendar.getTimeInMillis() < this.fragment.dateFromMillis) {
                ToastUtils.showTopToastContextRes(this.fragment.getActivity(), R.string.storecard_date_to_err);
                this.fragment.setDialogShowing(true);
            } else if (calendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
                ToastUtils.showTopToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
                this.fragment.setDialogShowing(true);
            } else {
                // The end of day is applied only after validation, so the checks above always
                // compare start-of-day values.
                CommonUtils.toEndOfDay(calendar);
                this.fragment.dateToMillis = calendar.getTimeInMillis();
                this.fragment.dateToText = CommonUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
                this.fragment.queryParams.setEndTime(this.fragment.dateToText);
                this.fragment.dateToView.setText(this.fragment.dateToText);
                this.fragment.setDialogShowing(false);
                this.fragment.refreshIfChanged();
            }
        }
    }
}
