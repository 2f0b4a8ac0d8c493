/*
 * Holds the action codes that both sides of the statistics bridge agree on, plus the
 * argument-shape check the receiving side runs before it casts. checkObjectArray accepts a bare
 * value when exactly one argument is required. Otherwise it requires an Object[] of exactly the
 * required length, matches element classes by position, and throws IllegalArgumentException on any
 * mismatch.
 */
package com.baidu.bainuo.component.servicebridge.service.statistics;

import com.baidu.tuan.core.util.Log;

import java.util.Arrays;
import java.util.Iterator;

class Constants {
    /**
     * CompMinorStatisticsService sends these codes and CompMajorStatisticsService.doMinorRequest
     * switches on them, so each value must stay distinct and identical for both.
     */
    public static final int ACTION_CODE_EVENT = 0;
    public static final int ACTION_CODE_EVENT_SYNC = 1;
    public static final int ACTION_CODE_LOAD_FLUSH_SYNC = 2;
    public static final int ACTION_CODE_EVENT_NA_LOG = 3;
    public static final int ACTION_CODE_EVENT_NA_LOG_SYNC = 4;
    public static final int ACTION_CODE_EVENT_ELAPSE = 5;
    public static final int ACTION_CODE_EVENT_ELAPSE_NA_LOG = 6;
    public static final int ACTION_CODE_PAGE_START = 7;
    public static final int ACTION_CODE_PAGE_STOP = 8;
    public static final int ACTION_CODE_MALFORMED_LOG = 9;
    public static final int ACTION_CODE_FLUSH = 10;
    public static final int ACTION_CODE_CTAG_COOKIE = 11;
    public static final int ACTION_CODE_CTAG_B64_COOKIE = 12;
    public static final int ACTION_CODE_REMOVE_CTAG_COOKIE = 13;
    public static final int ACTION_CODE_REMOVE_COPIED_COOKIE = 14;
    public static final int ACTION_CODE_REMOVE_ENTRY_COOKIE = 15;
    public static final int ACTION_CODE_GET_CTAG_COOKIE = 16;
    public static final int ACTION_CODE_GET_ENTRY_COOKIE = 17;
    public static final int ACTION_CODE_PAGE_DROP = 108;

    public static final String SERVICE_NAME = "statistics";
    public static final String TAG = "MultiProcessMajorStatisticsService";


    /**
     * A requireCount of zero or less returns null without looking at params.
     */
    static Object[] checkObjectArray(Object params, int requireCount, String tag, Iterable<Class> fieldClazzType) throws IllegalArgumentException {
        Object[] args = null;
        if (requireCount <= 0) {
            return null;
        }
        // A single required argument may come unwrapped: it is checked against the first listed
        // class and wrapped in a one-element array. For example, ("abc", 1, tag, String.class)
        // returns {"abc"}, while a null params fails isInstance and throws.
        if (requireCount == 1 && !Object[].class.isInstance(params)) {
            if (fieldClazzType == null) {
                throw new IllegalArgumentException("Not specify class type!");
            }
            Iterator<Class> types = fieldClazzType.iterator();
            if (types == null || !types.hasNext()) {
                throw new IllegalArgumentException("Argument unMatch!");
            }
            Class typeClass = types.next();

            if (typeClass == null) {
                throw new IllegalArgumentException("Not specify class type!");
            }
            if (!typeClass.isInstance(params)) {
                throw new IllegalArgumentException("Argument unMatch!");
            }
            return new Object[]{params};
        } else {
            // From here on, params must be an Object[] whose length equals requireCount exactly;
            // {a, b, c} with requireCount 4 throws.
            if (params == null || !Object[].class.isInstance(params)) {
                Log.d(TAG, tag + " invalid class type " + params);
                throw new IllegalArgumentException("Argument unMatch!");
            }
            args = (Object[]) params;
            if (args.length != requireCount) {
                Log.d(TAG, tag + " invalid class type " + args);
                throw new IllegalArgumentException("Argument unMatch!");
            }
            //如果class type的iterable是null，将略过类型检测
            if (fieldClazzType == null) {
                return args;
            }
            Iterator<Class> types = fieldClazzType.iterator();
            if (types == null) {
                return args;
            }
            // Types are matched by position. A null entry or a null argument skips its position,
            // fewer types than elements checks only a prefix, and more types than elements throws.
            int index = 0;
            while (types.hasNext()) {
                if (index >= args.length) {
                    throw new IllegalArgumentException("Argument unMatch!");
                }
                Class clz = types.next();
                if (clz == null) {
                    index++;
                    continue;
                }
                // A null element passes whatever class is listed, so callers can still receive
                // nulls after a successful check.
                if (args[index] != null && !clz.isInstance(args[index])) {
                    throw new IllegalArgumentException("Argument unMatch! Want " + clz + ", but current is " + args[index].getClass());
                }
                index++;
            }
        }
        return args;
    }

    /**
     * Varargs form used by doMinorRequest. A null array turns off type checks. Passing no classes
     * gives an empty list, which checks nothing in the array branch but throws in the
     * single-argument branch.
     */
    static Object[] checkObjectArray(Object params, int requireCount, String tag, Class... fieldClazzType) throws IllegalArgumentException {
        return checkObjectArray(params, requireCount, tag, fieldClazzType != null ? Arrays.asList(fieldClazzType) : null);
    }

}
