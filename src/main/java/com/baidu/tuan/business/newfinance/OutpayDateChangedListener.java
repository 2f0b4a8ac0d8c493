package com.baidu.tuan.business.newfinance;

import android.widget.DatePicker;

/**
 * Keeps the date dialog title in step with the picker.
 */
class OutpayDateChangedListener implements DatePicker.OnDateChangedListener {

	final FinanceOutpayFragment fragment;

	OutpayDateChangedListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
		StringBuilder sb = new StringBuilder();
		sb.append(i).append("-");
		// The picker's month is zero-based, so month 0 is shown as 1.
		sb.append(i2 + 1).append("-");
		sb.append(i3);
		this.fragment.datePickerDialog.setTitle(sb.toString());
	}
}
