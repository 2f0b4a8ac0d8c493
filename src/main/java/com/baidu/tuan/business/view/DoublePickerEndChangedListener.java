/*
 * Records the end date picked in the two-date picker as millis on DatePickerDoubleView and leaves
 * validation to the confirm listener.
 */
package com.baidu.tuan.business.view;

import android.widget.DatePicker;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 双时间选择器变化
 *
 */
class DoublePickerEndChangedListener implements DatePicker.OnDateChangedListener {

    final DatePickerDoubleView datePickerDoubleView;

    DoublePickerEndChangedListener(DatePickerDoubleView datePickerDoubleView) {
        this.datePickerDoubleView = datePickerDoubleView;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar starts at the current moment and then takes the picked year, month and day.
        // monthOfYear is zero-based like Calendar.MONTH, so March arrives as 2. The value returned
        // by CommonUtils.toStartOfDay becomes endMillis.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        datePickerDoubleView.endMillis = CommonUtils.toStartOfDay(calendar);
    }
}
