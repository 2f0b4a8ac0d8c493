/*
 * Keeps fragment.endTime in step with the end-date picker as the user changes it, before the range
 * is confirmed, and refreshes the date labels.
 */
package com.baidu.tuan.business.history;

import android.widget.DatePicker;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.GregorianCalendar;

class EndDateChangedListener implements DatePicker.OnDateChangedListener {

    final HistoryFragment fragment;

    EndDateChangedListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        GregorianCalendar pickedCalendar = new GregorianCalendar();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and the picker's month is
        // zero-based like Calendar's. The time fields keep the current time until toStartOfDay
        // receives the calendar.
        pickedCalendar.set(1, year);
        pickedCalendar.set(2, monthOfYear);
        pickedCalendar.set(5, dayOfMonth);
        this.fragment.endTime = CommonUtils.toStartOfDay(pickedCalendar);
        this.fragment.formatDateLabels();
    }
}
