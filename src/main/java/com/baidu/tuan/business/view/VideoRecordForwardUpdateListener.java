/*
 * On each frame of its animation, blends the video record view's fill from white to pink and its
 * ring from the start color to the end color. It also moves the inner radius from the circle value
 * toward the rect value, takes kappa from the animated value, and redraws.
 */
package com.baidu.tuan.business.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

class VideoRecordForwardUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final VideoRecordView view;
  final ArgbEvaluator evaluator;

  VideoRecordForwardUpdateListener(VideoRecordView view, ArgbEvaluator evaluator)
  {
    this.view = view;
    this.evaluator = evaluator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float fraction = animation.getAnimatedFraction();
    this.view.fillColor = ((Integer)this.evaluator.evaluate(fraction, Integer.valueOf(VideoRecordView.whiteColor), Integer.valueOf(VideoRecordView.pinkColor))).intValue();
    this.view.ringColor = ((Integer)this.evaluator.evaluate(fraction, Integer.valueOf(VideoRecordView.outerStartColor), Integer.valueOf(VideoRecordView.outerEndColor))).intValue();
    // Linear blend truncated to int: with a circle radius of 30, a rect radius of 10 and a
    // fraction of 0.5, the radius becomes 30 + 0.5 × (10 − 30) = 20.
    this.view.innerRadius = ((int)(VideoRecordView.innerCircleRadius + fraction * (VideoRecordView.innerRectRadius - VideoRecordView.innerCircleRadius)));
    this.view.kappa = ((Float)animation.getAnimatedValue()).floatValue();
    this.view.invalidate();
  }
}
