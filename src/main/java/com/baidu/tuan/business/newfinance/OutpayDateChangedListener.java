/*
 * Mirrors the date currently on the picker into the date dialog's title as year-month-day, without
 * zero padding.
 */
package com.baidu.tuan.business.newfinance;

import android.widget.DatePicker;

class OutpayDateChangedListener implements DatePicker.OnDateChangedListener {

	final FinanceOutpayFragment fragment;

	OutpayDateChangedListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		// DatePicker months start at 0, so monthOfYear 0 is shown as 1.
		sb.append(monthOfYear + 1).append("-");
		sb.append(dayOfMonth);
		this.fragment.datePickerDialog.setTitle(sb.toString());
	}
}
