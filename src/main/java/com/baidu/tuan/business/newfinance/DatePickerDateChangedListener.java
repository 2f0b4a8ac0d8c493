/*
 * Keeps the date dialog's title in step with the picker, shown as year-month-day; the month is
 * zero based and is shifted by one, with no zero padding.
 */
package com.baidu.tuan.business.newfinance;

import android.widget.DatePicker;

class DatePickerDateChangedListener implements DatePicker.OnDateChangedListener {
    final FinanceIncomeFragment fragment;

    DatePickerDateChangedListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        this.fragment.datePickerDialog.setTitle(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day).toString());
    }
}
