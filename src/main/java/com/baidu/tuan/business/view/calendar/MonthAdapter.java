/*
 * Builds a six-week grid of 42 days for the month of monthStart, beginning on the Sunday on or
 * before the 1st. Cells are styled through DayCellHelper's month methods, so days outside that
 * month or after today look muted.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Calendar;

public class MonthAdapter extends CalendarAdapter{

    public MonthAdapter(Context context, long baseTime) {
        super(context, baseTime);
    }

    public MonthAdapter(Context context, long baseTime, final long monthStart, long selected) {
        super(context, baseTime, monthStart, selected);
    }

    @Override
    View createCellView(Context context, View view, long day) {
        return DayCellHelper.createMonthCell(context, (TextView)view, monthStart, getSelectedTime(), day);
    }

    @Override
    void updateCell(CalendarGridView grid, long day, long selectedTime) {
        int index = indexOfDay(day);
        // A day before or after the 42 cells has no child view to restyle and is skipped.
        if(Integer.MAX_VALUE != index && Integer.MIN_VALUE != index) {
            DayCellHelper.bindMonthCell(grid.getContext(), (TextView) (grid.getChildAt(index)), monthStart, selectedTime, day);
        }
    }

    @Override
    DayItem[] createDays(){
        // Six rows of seven days are enough for any month, since a month touches at most six
        // Sunday-to-Saturday weeks.
        final DayItem[] days = new DayItem[42];
        calendar.setTimeInMillis(monthStart);
        CommonUtils.toStartOfDay(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // step back to the first day of the week containing the 1st
        int first = 0 - (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        // Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4, so first is -3 and the grid starts
        // on the preceding Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, first);
        for(int i = 0; i < days.length; ++i){
            days[i] = new DayItem(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
