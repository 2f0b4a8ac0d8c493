package com.baidu.tuan.business.view.calendar;

import android.view.View;

// closes the month grid on a touch outside it, unless the listener keeps it open
class OutsideTouchListener implements View.OnClickListener{
    final DayChooser chooser;

    OutsideTouchListener(final DayChooser chooser){
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v){
        final DayChooser.CalendarEventListener listener = chooser.calendarEventListener.get();
        // If the listener is missing or collected, the grid always closes. The grid stays open
        // only when the listener reports isMonthVisible as true.
        if(listener == null || !listener.isMonthVisible()){
            chooser.showWeek(DayChooser.SelectCause.TOUCH_OUTSIDE);
        }
    }
}
