/*
 * Makes the up-tip view VISIBLE as soon as its show animation starts, so the movement is seen from
 * the first frame.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class UpTipShowAnimatorListener extends AnimatorListenerAdapter
{
  final UpTipView view;

  UpTipShowAnimatorListener(UpTipView view)
  {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
    this.view.setVisibility(View.VISIBLE);
  }
}
