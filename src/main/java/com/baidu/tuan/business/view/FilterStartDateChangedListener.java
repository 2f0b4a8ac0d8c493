/*
 * Stores the start date picked in DataCubeFilterView's dialog and refreshes the date text at once.
 */
package com.baidu.tuan.business.view;

import android.widget.DatePicker;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 开始时间选择器变化
 *
 */
class FilterStartDateChangedListener implements DatePicker.OnDateChangedListener {

    final DataCubeFilterView dataCubeFilterView;

    FilterStartDateChangedListener(DataCubeFilterView dataCubeFilterView) {
        this.dataCubeFilterView = dataCubeFilterView;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starting from now, the calendar takes the picked year, zero-based month and day. The
        // value returned by CommonUtils.toStartOfDay is kept as startTime, and updateDateText()
        // runs on every change, before any confirm.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dataCubeFilterView.startTime = CommonUtils.toStartOfDay(calendar);
        dataCubeFilterView.updateDateText();
    }
}
