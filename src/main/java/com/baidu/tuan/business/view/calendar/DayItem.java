/*
 * Holds one grid cell's day as a start-of-day millisecond time.
 */
package com.baidu.tuan.business.view.calendar;

public class DayItem{

    final long timeMillis;

    DayItem(final long timeMillis){
        this.timeMillis = timeMillis;
    }
}
