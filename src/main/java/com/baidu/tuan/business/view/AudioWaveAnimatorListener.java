/*
 * When a wave animation ends, copies each drawn bar rectangle into the start rectangles so the
 * next animation begins where this one stopped, then posts the update runnable if the view is
 * visible.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AudioWaveAnimatorListener extends AnimatorListenerAdapter
{
  final AudioWaveView waveView;

  AudioWaveAnimatorListener(AudioWaveView waveView)
  {
    this.waveView = waveView;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    for (int i = 0; i < this.waveView.barCount; i++)
      this.waveView.startRects[i].set(this.waveView.drawRects[i]);
    if (this.waveView.getVisibility() == View.VISIBLE)
      this.waveView.post(this.waveView.updateRunnable);
  }
}
