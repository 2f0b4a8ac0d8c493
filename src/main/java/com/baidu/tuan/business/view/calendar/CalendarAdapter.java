/*
 * Base adapter for a grid of day cells. A subclass builds the ascending DayItem array in
 * createDays and the cell views in createCellView, and this class serves them by position, with
 * each day's start-of-day millisecond time as its item id. Both constructors set monthStart and
 * selectedTime before calling createDays, because subclasses read monthStart and the shared
 * calendar there. The calendar field is reused as scratch space by the constructors, indexOfDay
 * and subclass createDays, so its state after any call is whatever that call left behind.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class CalendarAdapter extends BaseAdapter{

    /**
     * day items shown by this adapter
     */
    private final DayItem[] days;

    /**
     * the context
     */
    private final WeakReference<Context> contextRef;

    /**
     * start of the displayed period
     */
    final long monthStart;

    /**
     * chosen day
     */
    private long selectedTime;

    /**
     * Passed through to subclasses; WeekAdapter uses it as the "today" time when styling cells.
     */
    final long baseTime;

    /**
     * the calendar
     */
    final GregorianCalendar calendar = new GregorianCalendar();

    public CalendarAdapter(final Context context, long baseTime){
        contextRef = new WeakReference<Context>(context);
        this.baseTime = baseTime;
        // At this point the calendar still holds the current device time. So the selection
        // defaults to the start of today, and monthStart becomes the 1st of the current month;
        // baseTime plays no part here.
        CommonUtils.toStartOfDay(calendar);
        selectedTime = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        monthStart = calendar.getTimeInMillis();
        days = createDays();
    }

    public CalendarAdapter(final Context context, long baseTime, final long monthStart, long selected){
        contextRef = new WeakReference<Context>(context);
        this.baseTime = baseTime;
        calendar.setTimeInMillis(monthStart);
        CommonUtils.toStartOfDay(calendar);
        // monthStart is cut to the start of its day but is not moved to day 1; MonthAdapter moves
        // to the 1st itself, while WeekAdapter uses the week that contains it.
        this.monthStart = calendar.getTimeInMillis();
        calendar.setTimeInMillis(selected);
        CommonUtils.toStartOfDay(calendar);
        selectedTime = selected;
        days = createDays();
    }

    /**
     * find day index
     * @return position in the day array; MAX_VALUE if day is after array; MIN_VALUE if day is before array; -1 if day not found
     */
    public int indexOfDay(final long day){
        // Overwrites the shared calendar; the bounds checks rely on days being in ascending order,
        // as both subclasses build them.
        calendar.setTimeInMillis(day);
        CommonUtils.toStartOfDay(calendar);
        final long stampTime = calendar.getTimeInMillis();
        if(stampTime < days[0].timeMillis){
            return Integer.MIN_VALUE;
        }
        if(stampTime > days[days.length - 1].timeMillis){
            return Integer.MAX_VALUE;
        }
        for(int i = 0; i < days.length; i++){
            if(stampTime == days[i].timeMillis){
                return i;
            }
        }
        return -1;
    }

    public DayItem getDay(int position){
        return days[position];
    }

    public long getSelectedTime(){
        return selectedTime;
    }

    public void setSelectedTime(long selected){
        selectedTime = selected;
    }

    @Override
    public int getCount(){
        return days.length;
    }

    @Override
    public Object getItem(int position){
        return getDay(position);
    }

    @Override
    public long getItemId(int position){
        return days[position].timeMillis;
    }

    /**
     * Called from the constructors after monthStart is set and may use the calendar field freely.
     */
    abstract DayItem[] createDays();

    /**
     * Must return a view for the given day, reusing view when it is not null.
     */
    abstract View createCellView(Context context, View view, long day);

    @Override
    public View getView(int position, View view, ViewGroup parent){
        final Context context = contextRef.get();
        // If the context has been collected, the incoming view is returned unchanged, which may be
        // null.
        if(context != null){
            view = createCellView(context, view, days[position].timeMillis);
            // Every cell gets the same fixed height from the dimension resource, whatever layout
            // the subclass inflated.
            int h = context.getResources().getDimensionPixelOffset(R.dimen.calendar_day_cell_height);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * Restyles the one child of grid that shows day, for a new selected time.
     */
    abstract void updateCell(final CalendarGridView grid, final long day, long selectedTime);
}
