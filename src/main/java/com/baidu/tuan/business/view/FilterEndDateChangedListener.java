/*
 * Stores the end date picked in DataCubeFilterView's dialog and refreshes the date text at once.
 */
package com.baidu.tuan.business.view;

import android.widget.DatePicker;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 结束时间选择器变化
 *
 */
class FilterEndDateChangedListener implements DatePicker.OnDateChangedListener {

    final DataCubeFilterView dataCubeFilterView;

    FilterEndDateChangedListener(DataCubeFilterView dataCubeFilterView) {
        this.dataCubeFilterView = dataCubeFilterView;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starting from now, the calendar takes the picked year, zero-based month and day. The
        // value returned by CommonUtils.toStartOfDay is kept as endTime, and updateDateText() runs
        // on every change, before any confirm.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dataCubeFilterView.endTime = CommonUtils.toStartOfDay(calendar);
        dataCubeFilterView.updateDateText();
    }
}
