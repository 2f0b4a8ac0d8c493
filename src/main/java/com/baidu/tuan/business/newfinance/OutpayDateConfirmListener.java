/*
 * Applies a date picked in the filter dialog when its confirm button is pressed. pickedDateIndex
 * chooses the bound: 0 for the start date and 1 for the end date. The pick is checked against the
 * other bound and against today on server time. An accepted pick updates the millis field, the
 * filter state and the label, then calls refreshIfDirty. A rejected pick shows a toast.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

import java.util.GregorianCalendar;

class OutpayDateConfirmListener implements DialogInterface.OnClickListener {

	final FinanceOutpayFragment fragment;

	OutpayDateConfirmListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.fragment.datePicker.clearFocus();
		this.fragment.hideKeyboard();
		this.fragment.setDialogShowing(true);
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The time of day comes from
		// now until toStartOfDay clears it.
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.set(1, this.fragment.datePicker.getYear());
		gregorianCalendar.set(2, this.fragment.datePicker.getMonth());
		gregorianCalendar.set(5, this.fragment.datePicker.getDayOfMonth());
		if (this.fragment.pickedDateIndex == 0) {
			CommonUtils.toStartOfDay(gregorianCalendar);
			// A start date after the current end bound falls through to the date-from error.
			if (gregorianCalendar.getTimeInMillis() <= this.fragment.todayMillis) {
				long timeInMillis = gregorianCalendar.getTimeInMillis();
				// Even within the end bound, a start day after today on server time is rejected.
				if (timeInMillis > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
					ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
					this.fragment.setDialogShowing(true);
					return;
				} else {
					this.fragment.fromMillis = timeInMillis;
					this.fragment.dateFromText = CommonUtils.formatDate(this.fragment.fromMillis, "yyyy-MM-dd");
					this.fragment.filterState.setDateFrom(this.fragment.dateFromText);
					this.fragment.dateFromView.setText(this.fragment.dateFromText);
					this.fragment.setDialogShowing(false);
					this.fragment.refreshIfDirty();
					return;
				}
			}
			ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_from_err);
			this.fragment.setDialogShowing(true);
			return;
		}
		if (this.fragment.pickedDateIndex == 1) {
			CommonUtils.toStartOfDay(gregorianCalendar);
			// An end date before the start is rejected. Equal days pass, because both values are
			// at start of day here.
			if (gregorianCalendar.getTimeInMillis() < this.fragment.fromMillis) {
				ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_to_err);
				this.fragment.setDialogShowing(true);
				return;
			} else {
				long timeInMillis2 = gregorianCalendar.getTimeInMillis();
				if (timeInMillis2 > CommonUtils.startOfDayMillis(ServerTimeManager.getServerTime())) {
					ToastUtils.showCenterToastContextRes(this.fragment.getActivity(), R.string.storecard_date_err);
					this.fragment.setDialogShowing(true);
					return;
				} else {
					// the end date covers the whole selected day
					CommonUtils.toEndOfDay(gregorianCalendar);
					// todayMillis holds the end bound at end of day, and the start-date check
					// above compares against it.
					this.fragment.todayMillis = gregorianCalendar.getTimeInMillis();
					this.fragment.dateToText = CommonUtils.formatDate(gregorianCalendar.getTimeInMillis(), "yyyy-MM-dd");
					this.fragment.filterState.setDateTo(this.fragment.dateToText);
					this.fragment.dateToView.setText(this.fragment.dateToText);
					this.fragment.setDialogShowing(false);
					this.fragment.refreshIfDirty();
					return;
				}
			}
		}
	}

}
