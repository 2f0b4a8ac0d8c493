/*
 * Click handler that collapses the chooser to its week row through showWeek, with CLICK_DRAWER as
 * the cause.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;

// closes the month grid
class DrawerCloseListener implements View.OnClickListener{
    final DayChooser chooser;

    DrawerCloseListener(final DayChooser chooser){
        this.chooser = chooser;
    }

    @Override
    public void onClick(View view){
        chooser.showWeek(DayChooser.SelectCause.CLICK_DRAWER);
    }
}
