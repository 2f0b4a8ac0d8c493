/*
 * Reverses the forward update: on each frame, blends the fill from pink back to white, the ring
 * from the end color to the start color, and the inner radius from the rect value back to the
 * circle value, then takes kappa from the animated value and redraws.
 */
package com.baidu.tuan.business.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

class VideoRecordReverseUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final VideoRecordView view;
  final ArgbEvaluator evaluator;

  VideoRecordReverseUpdateListener(VideoRecordView view, ArgbEvaluator evaluator)
  {
    this.view = view;
    this.evaluator = evaluator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float fraction = animation.getAnimatedFraction();
    this.view.fillColor = ((Integer)this.evaluator.evaluate(fraction, Integer.valueOf(VideoRecordView.pinkColor), Integer.valueOf(VideoRecordView.whiteColor))).intValue();
    this.view.ringColor = ((Integer)this.evaluator.evaluate(fraction, Integer.valueOf(VideoRecordView.outerEndColor), Integer.valueOf(VideoRecordView.outerStartColor))).intValue();
    // With a rect radius of 10, a circle radius of 30 and a fraction of 0.25, the radius becomes
    // 10 + 20 × 0.25 = 15.
    this.view.innerRadius = ((int)(VideoRecordView.innerRectRadius + (VideoRecordView.innerCircleRadius - VideoRecordView.innerRectRadius) * animation.getAnimatedFraction()));
    this.view.kappa = ((Float)animation.getAnimatedValue()).floatValue();
    this.view.invalidate();
  }
}
