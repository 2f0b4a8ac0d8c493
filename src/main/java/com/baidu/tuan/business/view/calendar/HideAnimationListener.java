/*
 * Finishes collapsing the month grid. After the base StatusAnimationListener handling, it moves
 * the month layout up by five cell heights, shows the week row, hides the month layout, resets the
 * label to the selected day's month, and then posts the background fade-out.
 */
package com.baidu.tuan.business.view.calendar;

import android.view.View;
import android.view.animation.Animation;

// for handling month grid hiding completion
class HideAnimationListener extends DayChooser.StatusAnimationListener{
    final DayChooser chooser;

    HideAnimationListener(final DayChooser chooser, final DayChooser.ViewStatus status){
        chooser.super(status);
        this.chooser = chooser;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        super.onAnimationEnd(animation);
        chooser.setMonthTopMargin(chooser.cellHeight * -5);
        chooser.weekLayout.setVisibility(View.VISIBLE);
        chooser.monthLayout.setVisibility(View.GONE);
        chooser.setMonthText(chooser.selectedTime);
        // Posted rather than run directly, so the fade starts on a later pass of the message loop,
        // after these visibility changes.
        chooser.background.postDelayed(new FadeOutRunnable(this), 1l);
    }
}
