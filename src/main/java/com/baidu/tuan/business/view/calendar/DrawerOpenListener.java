/*
 * Click handler that expands the chooser to its month grid through showMonth, with CLICK_DRAWER as
 * the cause.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;

// opens the month grid
class DrawerOpenListener implements View.OnClickListener{
    final DayChooser chooser;

    DrawerOpenListener(final DayChooser chooser){
        this.chooser = chooser;
    }

    @Override
    public void onClick(View view){
        chooser.showMonth(DayChooser.SelectCause.CLICK_DRAWER);
    }
}
