/*
 * Picks the photo view's scale type by comparing width-to-height ratios. A view narrower than the
 * image gets FIT_CENTER. For example, a 1080x1920 view (0.56) showing a 4000x3000 image (1.33)
 * shows the whole image. Otherwise it gets CENTER_CROP, which fills the view. With no bitmap, the
 * scale type stays unchanged.
 */
package com.baidu.tuan.business.comp;

import android.widget.ImageView;

class ImageCutScaleRunnable implements Runnable {

  final ImageCutFragment fragment;

  ImageCutScaleRunnable(ImageCutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.bitmap != null) {
      float layoutScale = (fragment.photoView.getWidth() * 1.0f) / fragment.photoView.getHeight();
      float imageScale = (fragment.bitmap.getWidth() * 1.0f) / fragment.bitmap.getHeight();
      if (layoutScale < imageScale) {
        fragment.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
        fragment.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
    }
  }
}
