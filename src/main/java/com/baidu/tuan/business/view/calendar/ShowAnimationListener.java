/*
 * Finishes expanding the month grid. After the base status handling, it sets the month layout's
 * top margin to zero and posts the background fade-in. If the pager is not on the page that holds
 * the selected day, it relabels with the month of the page being shown; otherwise the label is
 * left as it is.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.animation.Animation;

// for handling month grid drawing completion
class ShowAnimationListener extends DayChooser.StatusAnimationListener{
    final DayChooser chooser;

    ShowAnimationListener(final DayChooser chooser, final DayChooser.ViewStatus status){
        chooser.super(status);
        this.chooser = chooser;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        super.onAnimationEnd(animation);
        chooser.setMonthTopMargin(0);
        chooser.background.postDelayed(new FadeInRunnable(this), 1l);
        final DayChooser.MonthPagerAdapter adapter = (DayChooser.MonthPagerAdapter) chooser.monthPager.getAdapter();
        final int pos = adapter.positionForTime(chooser.selectedTime);
        if(pos != chooser.monthPager.getCurrentItem()){
            chooser.setMonthText(adapter.timeForPosition(chooser.monthPager.getCurrentItem()));
        }
    }
}
