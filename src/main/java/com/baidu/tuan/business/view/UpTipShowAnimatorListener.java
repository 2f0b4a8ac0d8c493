package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class UpTipShowAnimatorListener extends AnimatorListenerAdapter
{
  final UpTipView view;

  UpTipShowAnimatorListener(UpTipView paramUpTipView)
  {
    this.view = paramUpTipView;
  }

  @Override
  public void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
    // Made visible as the animation starts, so the slide-in is seen; 0 is View.VISIBLE.
    this.view.setVisibility(View.VISIBLE);
  }
}
