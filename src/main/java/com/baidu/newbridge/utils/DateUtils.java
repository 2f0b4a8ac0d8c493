/*
 * Formats and compares millisecond timestamps for display, mainly for chat message labels. Fixed
 * patterns use two shared SimpleDateFormat instances, other patterns build a new formatter on each
 * call, and all of them work in the device's default time zone. formatMessageTime picks a label by
 * testing today, then yesterday, then falling back to a full date. getHoursBetween reads back the
 * string that getCurrentTime writes.
 */
package com.baidu.newbridge.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fixed-pattern formatters reused by formatDate, formatDateTime and getHoursBetween.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Builds a formatter for the given pattern on each call and returns epoch milliseconds; text
     * that cannot be parsed throws ParseException.
     */
    public static Long parseDate(String pattern , String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = format.parse(text);
        return  date.getTime();
    }
    public static String formatDate(long date) {
        Date d= new Date(date);
        return dateFormat.format(d);
    }


    public static String formatWithPattern(Date date, String pattern) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Only exceptions thrown by format are swallowed, and the caller then gets the empty
        // string.
        try {
            result = format.format(date);
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    /**
     * @param t1    需判断的时间戳(ms)
     * @param t2    比较的时间戳(ms)
     * @return true的话则是同一天
     */
    public static boolean isSameDay(long t1, long t2) {
        Date date1 = new Date(t1);
        Date date2 = new Date(t2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Year, month and day are compared in the default time zone, so 23:59 and 00:01 of the
        // next day give false even though they are two minutes apart.
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2
                .get(Calendar.YEAR);
        boolean isSameMonth = isSameYear
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);

        return isSameDate;
    }

    public static boolean isAfternoon(Date date) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        // Calendar.AM_PM is 1 for PM, so any time from 12:00 onward counts as afternoon.
        boolean isPm = (cal1.get(Calendar.AM_PM) == 1);
        return isPm;
    }

    public static String formatDateTime(long t) {
        Date date = new Date(t);
        return dateTimeFormat.format(date);
    }

    public static boolean isToday(long date) {
        return isSameDay(date, System.currentTimeMillis());
    }

    public static boolean isYesterday(long date) {
        // Yesterday is the calendar day that contains now minus exactly 86,400,000 ms.
        return isSameDay(date, System.currentTimeMillis() -
                1000 * 60 * 60 * 24);
    }


    public static String formatAmPmTime(long date) {
        Date d = new Date(date);
        // HH is the 24-hour clock, so 14:30 gives 下午 14:30 rather than a 12-hour time.
        String timeStr = formatWithPattern(d, "HH:mm");
        String amPm = isAfternoon(d) ? "下午" : "上午";
        return amPm + " " + timeStr;
    }

    /**
     * 将一个long型的时间改为标准格式的 日期（yyyy-MM-dd）
     *
     * @param date 一个long类型的表示时间的值
     * @return 返回一个表示日期的字符串
     */
    public static String formatDay(long date) {
        return formatWithPattern(new Date(date), "yyyy-MM-dd");
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /** Now, as HH:mm. */
    public static String getCurrentHourMinute() {
        return formatWithPattern(new Date(), "HH:mm");
    }

    /** Whole hours from a time written by getCurrentTime until now; 0 when it cannot be read. */
    public static long getHoursBetween(String time) {
        try {
            long then = dateTimeFormat.parse(time).getTime();
            // Integer division truncates: a time 90 minutes ago yields 1, and a time in the future
            // yields zero or a negative count.
            return (System.currentTimeMillis() - then) / (60 * 60 * 1000L);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Time label of a chat message: the time of day today, 昨天 and the time yesterday, else the date and time. */
    public static String formatMessageTime(long time) {
        // Today is tested first, so a time from today never reaches the yesterday label.
        if (isToday(time)) {
            return formatAmPmTime(time);
        }
        if (isYesterday(time)) {
            return "昨天 " + formatAmPmTime(time);
        }
        return formatWithPattern(new Date(time), "yyyy-MM-dd HH:mm");
    }
}
