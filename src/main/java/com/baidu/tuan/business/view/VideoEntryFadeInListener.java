/*
 * When the animation it is attached to starts, shows the video entry dialog, gives the cover a
 * translucent black background and fades the cover from alpha 0 to 1 over 300 ms. Fill-after keeps
 * the cover at full opacity once the fade ends.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nuomi.merchant.R;

class VideoEntryFadeInListener extends AnimatorListenerAdapter
{
  final VideoEntryView view;

  VideoEntryFadeInListener(VideoEntryView view)
  {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
    this.view.dialogLayout.setVisibility(View.VISIBLE);
    this.view.coverLayout.setBackgroundColor(this.view.getResources().getColor(R.color.fifty_five_transparent_black));
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(300L);
    fadeIn.setFillAfter(true);
    this.view.coverLayout.setAnimation(fadeIn);
  }
}
