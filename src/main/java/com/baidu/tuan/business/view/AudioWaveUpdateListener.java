/*
 * On every animator frame, moves the wave view's drawn bars part of the way from their start
 * rectangles to their target rectangles and redraws; the first six and last six bars are not
 * touched.
 */
package com.baidu.tuan.business.view;

import android.animation.ValueAnimator;

class AudioWaveUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final AudioWaveView waveView;

  AudioWaveUpdateListener(AudioWaveView waveView)
  {
    this.waveView = waveView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float fraction = animation.getAnimatedFraction();
    // interpolate the inner bars between their start and target positions
    for (int i = 6; i < -6 + this.waveView.barCount; i++)
    {
      // Linear blend: with a start top of 10, a target top of 30 and a fraction of 0.5, the drawn
      // top is 10 + 20 × 0.5 = 20; the bottom edge follows the same rule.
      this.waveView.drawRects[i].top = this.waveView.startRects[i].top + (this.waveView.targetRects[i].top - this.waveView.startRects[i].top) * fraction;
      this.waveView.drawRects[i].bottom = this.waveView.startRects[i].bottom + (this.waveView.targetRects[i].bottom - this.waveView.startRects[i].bottom) * fraction;
    }
    this.waveView.invalidate();
  }
}
