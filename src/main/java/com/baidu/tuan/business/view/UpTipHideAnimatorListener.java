package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class UpTipHideAnimatorListener extends AnimatorListenerAdapter
{
  final UpTipView view;

  UpTipHideAnimatorListener(UpTipView paramUpTipView)
  {
    this.view = paramUpTipView;
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // Set to GONE (8) only after the slide-out ends, so the animation stays visible.
    this.view.setVisibility(View.GONE);
  }
}
