/*
 * Copies the finder view's crop rectangle into the photo view as its four edge bounds. When the
 * finder has no rectangle (null), the bounds stay as they were.
 */
package com.baidu.tuan.business.comp;

import android.graphics.Rect;

class ImageCutBoundsRunnable implements Runnable {

  final ImageCutFragment fragment;

  ImageCutBoundsRunnable(ImageCutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Rect cutRect = fragment.finderView.getRect();
    if (cutRect != null) {
      fragment.photoView.setLeftBound(cutRect.left);
      fragment.photoView.setRightBound(cutRect.right);
      fragment.photoView.setTopBound(cutRect.top);
      fragment.photoView.setBottomBound(cutRect.bottom);
    }
  }
}
