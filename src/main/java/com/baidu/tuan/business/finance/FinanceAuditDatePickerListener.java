/*
 * Confirms the audit date picker. It reads the chosen day and checks it against the other end of
 * the range and against today's server date. If the day passes, it is stored in the fragment's
 * millis, date string, filter state and date label, and a reload is requested. The fragment's
 * pickerTarget chooses which end is set: 0 for the start and 1 for the end, while other values
 * change nothing. The dialog-showing flag is set true first, stays true on every rejection and is
 * cleared only on success.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

import java.util.GregorianCalendar;

class FinanceAuditDatePickerListener implements android.content.DialogInterface.OnClickListener {
	final FinanceAuditFragment fragment;
	FinanceAuditDatePickerListener(FinanceAuditFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.datePicker.clearFocus();
		fragment.hideKeyboard();
		fragment.setDialogShowing(true);
		// The calendar starts from the current time and only year, month and day are overwritten,
		// so the time of day is reset by the start-of-day step below; the picker's month is
		// zero-based like Calendar.MONTH.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(GregorianCalendar.YEAR, fragment.datePicker.getYear());
		calendar.set(GregorianCalendar.MONTH, fragment.datePicker.getMonth());
		calendar.set(GregorianCalendar.DAY_OF_MONTH, fragment.datePicker.getDayOfMonth());
		if (fragment.pickerTarget == 0) {
			// 比较日期是否符合要求
			CommonUtils.toStartOfDay(calendar);
			// A start day later than the current end instant is rejected, e.g. a start on the 10th
			// with the end on the 5th shows the from-date error.
			if (calendar.getTimeInMillis() > fragment.endMillis) {
				ToastUtils.showTopToastContextRes(fragment.getActivity(), R.string.storecard_date_from_err);
				fragment.setDialogShowing(true);
			} else if (calendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
				ToastUtils.showTopToastContextRes(fragment.getActivity(), R.string.storecard_date_err);
				fragment.setDialogShowing(true);
			} else {
				fragment.startMillis = calendar.getTimeInMillis();
				fragment.startDate = CommonUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
				fragment.filterState.setStartDate(fragment.startDate);
				fragment.startDateView.setText(fragment.startDate);
				fragment.setDialogShowing(false);
				// 重新加载
				fragment.reloadIfNeeded();
			}
		} else if (fragment.pickerTarget == 1) {
			// 比较日期是否符合要求
			CommonUtils.toStartOfDay(calendar);
			// The end day, taken at its start of day, must not come before startMillis, so an end
			// day equal to the start day passes.
			if (calendar.getTimeInMillis() < fragment.startMillis) {
				ToastUtils.showTopToastContextRes(fragment.getActivity(), R.string.storecard_date_to_err);
				fragment.setDialogShowing(true);
			} else if (calendar.getTimeInMillis() > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
				ToastUtils.showTopToastContextRes(fragment.getActivity(), R.string.storecard_date_err);
				fragment.setDialogShowing(true);
			} else {
				// Only the end is pushed to the end of the day, so a range whose start and end
				// fall on one day covers that whole day.
				CommonUtils.toEndOfDay(calendar);
				fragment.endMillis = calendar.getTimeInMillis();
				fragment.endDate = CommonUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
				fragment.filterState.setEndDate(fragment.endDate);
				fragment.endDateView.setText(fragment.endDate);
				fragment.setDialogShowing(false);
				// 重新加载
				fragment.reloadIfNeeded();
			}
		}
	}
}
