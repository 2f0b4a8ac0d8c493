/*
 * Listens to an animation of the video entry view. When it starts, the cover's background becomes
 * transparent. When it ends, the dialog is hidden, and if the listener was built with hideOnEnd
 * true, the view's listener is then told through onDismiss.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nuomi.merchant.R;

class VideoEntryAnimatorListener extends AnimatorListenerAdapter
{
  final VideoEntryView view;
  final boolean hideOnEnd;

  VideoEntryAnimatorListener(VideoEntryView view, boolean hideOnEnd)
  {
    this.view = view;
    this.hideOnEnd = hideOnEnd;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    super.onAnimationEnd(animation);
    this.view.dialogLayout.setVisibility(View.GONE);
    if (this.hideOnEnd)
      this.view.listener.onDismiss();
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
    this.view.coverLayout.setBackgroundColor(this.view.getResources().getColor(R.color.transparent));
  }
}
