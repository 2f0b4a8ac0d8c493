package com.baidu.tuan.business.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

/**
 * Mirror of the forward listener, with every pair of endpoints swapped: pink to white, end to
 * start ring color, rect to circle radius.
 */
class VideoRecordReverseUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final VideoRecordView view;
  final ArgbEvaluator evaluator;

  VideoRecordReverseUpdateListener(VideoRecordView paramVideoRecordView, ArgbEvaluator paramArgbEvaluator)
  {
    this.view = paramVideoRecordView;
    this.evaluator = paramArgbEvaluator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = paramValueAnimator.getAnimatedFraction();
    this.view.fillColor = ((Integer)this.evaluator.evaluate(f, Integer.valueOf(VideoRecordView.pinkColor), Integer.valueOf(VideoRecordView.whiteColor))).intValue();
    this.view.ringColor = ((Integer)this.evaluator.evaluate(f, Integer.valueOf(VideoRecordView.outerEndColor), Integer.valueOf(VideoRecordView.outerStartColor))).intValue();
    this.view.innerRadius = ((int)(VideoRecordView.innerRectRadius + (VideoRecordView.innerCircleRadius - VideoRecordView.innerRectRadius) * paramValueAnimator.getAnimatedFraction()));
    // kappa comes from the animated value, so this animator must also emit a Float.
    this.view.kappa = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.view.invalidate();
  }
}
