/*
 * Makes the up-tip view GONE once its hide animation ends, so it no longer takes layout space
 * after moving away.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class UpTipHideAnimatorListener extends AnimatorListenerAdapter
{
  final UpTipView view;

  UpTipHideAnimatorListener(UpTipView view)
  {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    super.onAnimationEnd(animation);
    this.view.setVisibility(View.GONE);
  }
}
