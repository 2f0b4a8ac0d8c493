/*
 * Styles a TextView day cell for the month grid or the week row. Each time is formatted into a
 * yyyyMMdd (or yyyyMM) integer, so cells compare by calendar date in the default time zone and
 * ignore time of day. Because the digits run from year to day, a later date always gives a larger
 * number. Each cell falls into one of five looks: future or out-of-month (muted), today selected
 * or not, or past selected or not. The create methods inflate only when there is no view to reuse,
 * then delegate to the matching bind method.
 */
package com.baidu.tuan.business.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.nuomi.merchant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DayCellHelper {

    /**
     * These formatters are shared statics holding mutable state, so calls are expected on one
     * thread.
     */
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");

    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    private static SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("d");

    /**
     * create cell view for month calendar
     */
    public static View createMonthCell(final Context context, final TextView convertView,
                                    final long monthTime, long selectedTime, final long day){
        TextView cell = convertView;
        if(cell == null){
            // Inflated without a parent; CalendarAdapter.getView sets the layout params
            // afterwards.
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.calendar_day_cell, null);
        }
        bindMonthCell(context, cell, monthTime, selectedTime, day);
        return cell;
    }

    /**
     * bind cell view for month calendar
     */
    public static void bindMonthCell(final Context context, final TextView cell, final long monthTime, final long selectedTime, final long day){
        final Date today = new Date();
        // "Today" comes from ServerTimeManager rather than the device clock, so styling follows
        // server time.
        today.setTime(ServerTimeManager.getServerTime());
        final int todaynum = Integer.parseInt(dayFormat.format(today));
        // One Date object is reused for all four values, so each setTime must come before its
        // format call.
        today.setTime(monthTime);
        final int monthnum = Integer.parseInt(monthFormat.format(today));
        today.setTime(selectedTime);
        final int selectednum = Integer.parseInt(dayFormat.format(today));
        today.setTime(day);
        final String text = dayOfMonthFormat.format(today);
        final int cellMonthnum = Integer.parseInt(monthFormat.format(today));
        final int cellnum = Integer.parseInt(dayFormat.format(today));
        int resColor;
        int resBack;
        // Checked first, so a future day or a leading or trailing day from another month stays
        // muted even when it is the selected day.
        if(cellnum > todaynum || cellMonthnum != monthnum){
            resColor = R.color.calendar_cell_minor;
            resBack = R.drawable.calendar_cell_none;
        }else if(todaynum == cellnum){
            if(selectednum == cellnum){
                resColor = R.color.calendar_cell_selected;
                resBack = R.drawable.calendar_cell_red;
            }else{
                resColor = R.color.main;
                resBack = R.drawable.calendar_cell_none;
            }
        }else{
            if(selectednum == cellnum){
                resColor = R.color.calendar_cell_selected;
                resBack = R.drawable.calendar_cell_black;
            }else{
                resColor = R.color.calendar_cell_major;
                resBack = R.drawable.calendar_cell_none;
            }
        }
        cell.setText(text);
        cell.setTextColor(context.getResources().getColor(resColor));
        cell.setBackgroundResource(resBack);
    }

    /**
     * create cell view for week calendar
     */
    public static View createWeekCell(final Context context, final TextView convertView,
                                      final long todayTime, final long selectedTime, final long day){
        TextView cell = convertView;
        if(cell == null){
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.calendar_day_cell, null);
        }
        bindWeekCell(context, cell, todayTime, selectedTime, day);
        return cell;
    }

    /**
     * bind cell view for week calendar
     */
    public static void bindWeekCell(final Context context, final TextView cell, final long todayTime, final long selectedTime, final long day){
        // These defaults are overwritten in every branch below.
        int resColor = R.color.calendar_cell_selected;
        int resBack = R.drawable.calendar_cell_none;

        final Date date = new Date();
        // Unlike the month variant, today is the caller's todayTime, and there is no month check,
        // because a week row may span two months.
        date.setTime(todayTime);
        final int todaynum = Integer.parseInt(dayFormat.format(date));
        date.setTime(selectedTime);
        final int selectednum = Integer.parseInt(dayFormat.format(date));
        date.setTime(day);
        final String text = dayOfMonthFormat.format(date);
        final int cellnum = Integer.parseInt(dayFormat.format(date));
        if(cellnum > todaynum){
            resColor = R.color.calendar_cell_minor;
            resBack = R.drawable.calendar_cell_none;
        }else if(todaynum == cellnum){
            if(selectednum == cellnum){
                resColor = R.color.calendar_cell_selected;
                resBack = R.drawable.calendar_cell_red;
            }else{
                resColor = R.color.main;
                resBack = R.drawable.calendar_cell_none;
            }
        }else{
            if(selectednum == cellnum){
                resColor = R.color.calendar_cell_selected;
                resBack = R.drawable.calendar_cell_black;
            }else{
                resColor = R.color.calendar_cell_major;
                resBack = R.drawable.calendar_cell_none;
            }
        }
        cell.setText(text);
        cell.setTextColor(context.getResources().getColor(resColor));
        cell.setBackgroundResource(resBack);
    }
}
