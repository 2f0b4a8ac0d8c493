/*
 * Animator update listener that copies each animated value into the refresh header's visible
 * height, so the animator drives the header's height frame by frame.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

import android.animation.ValueAnimator;

/**
 * ValueAnimator update listener
 */
class VisibleHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
  
  final ArrowRefreshHeader header;
  
  VisibleHeightUpdater(ArrowRefreshHeader header) {
    this.header = header;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    // The animator must produce Integer values; a Float value would make this cast throw
    // ClassCastException.
    int value = (int) animator.getAnimatedValue();
    header.setVisibleHeight(value);
  }
  
}
