/*
 * Builds a single row of seven days, Sunday to Saturday, for the week that contains monthStart.
 * Cells are styled with DayCellHelper's week methods, with baseTime standing for today, so days
 * after baseTime look muted.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;

import java.util.Calendar;

public class WeekAdapter extends CalendarAdapter{

    public WeekAdapter(Context context, long baseTime) {
        super(context, baseTime);
    }

    public WeekAdapter(Context context, long baseTime, final long monthStart, long selected) {
        super(context, baseTime, monthStart, selected);
    }

    @Override
    View createCellView(Context context, View view, long day) {
        // baseTime rather than server time decides which cells count as future.
        return DayCellHelper.createWeekCell(context, (TextView)view, baseTime, getSelectedTime(), day);
    }

    @Override
    void updateCell(CalendarGridView grid, long day, long selectedTime) {
        int index = indexOfDay(day);
        // A day outside the seven cells has no child view and is skipped.
        if(Integer.MAX_VALUE != index && Integer.MIN_VALUE != index) {
            DayCellHelper.bindWeekCell(grid.getContext(), (TextView) (grid.getChildAt(index)), baseTime, selectedTime, day);
        }
    }

    @Override
    DayItem[] createDays(){
        final DayItem[] days = new DayItem[7];
        calendar.setTimeInMillis(monthStart);
        CommonUtils.toStartOfDay(calendar);
        // step back to the first day of the week
        int first = 0 - (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        // Example: if monthStart is a Thursday, DAY_OF_WEEK is 5, so first is -4; adding on
        // DAY_OF_WEEK moves by whole days and rolls back into the previous month when needed.
        calendar.add(Calendar.DAY_OF_WEEK, first);
        for(int i = 0; i < days.length; ++i){
            days[i] = new DayItem(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        return days;
    }
}
