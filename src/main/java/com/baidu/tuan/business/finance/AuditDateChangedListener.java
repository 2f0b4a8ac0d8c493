/*
 * Copies the date the user picks into the title of the audit fragment's date dialog, as
 * year-month-day without zero padding, so the title changes as the picker moves.
 */
package com.baidu.tuan.business.finance;

import android.widget.DatePicker;

class AuditDateChangedListener implements DatePicker.OnDateChangedListener {

	final FinanceAuditFragment auditFragment;

	AuditDateChangedListener(FinanceAuditFragment fragment) {
		auditFragment = fragment;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		StringBuilder builder = new StringBuilder();
		builder.append(year).append("-");
		// DatePicker months run from 0 to 11, so one is added; monthOfYear 2 with day 5 gives the
		// title year-3-5.
		builder.append(monthOfYear + 1).append("-");
		builder.append(dayOfMonth);
        auditFragment.dateDialog.setTitle(builder.toString());
	}
}
