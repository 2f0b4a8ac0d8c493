/*
 * Mirrors each picker change into the date dialog's title as year-month-day, but only while the
 * dialog exists.
 */
package com.baidu.tuan.business.deal;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DealTimeSettingFragment fragment;

    DateChangedListener(DealTimeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based.
        if (fragment.dateDialog != null) {
            // There is no zero padding: monthOfYear 0 with dayOfMonth 5 gives a title ending in
            // -1-5.
            fragment.dateDialog.setTitle(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }
}
