/*
 * Crops the bitmap shown in the cutter to the finder rectangle, shrinks the crop to fit the
 * requested width and height, compresses it to JPEG and stores it Base64-encoded in CompCache
 * under params.key. The overlap of the displayed image and the finder, in screen coordinates, is
 * mapped back to bitmap pixels through the display scale. Every path ends with finishWithResult
 * and then closePage, and the result is true only on the path that calls putValue.
 */
package com.baidu.tuan.business.comp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.baidu.tuan.business.common.util.BitmapUtils;
import com.baidu.newbridge.utils.crypto.Base64Util;

class ImageCutConfirmListener implements View.OnClickListener {

  final ImageCutFragment fragment;

  ImageCutConfirmListener(ImageCutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Positive width and height are required so that the later divisions by the wanted size are
    // defined.
    if (fragment.bitmap != null && fragment.params != null
      && fragment.params.height > 0 && fragment.params.width > 0) {
      RectF imageRect = fragment.photoView.getDisplayRect();
      // Displayed width per bitmap pixel: a 1080-px-wide bitmap shown 540 px wide gives 0.5.
      float imageScale = (imageRect.right - imageRect.left) * 1.0f / fragment.bitmap.getWidth();
      Rect cropRect = fragment.finderView.getRect();
      if (cropRect == null) {
        fragment.finishWithResult(false);
        fragment.closePage();
      } else {
        Rect rawRect = new Rect();
        // Clips the finder to the part that actually covers the image, so that no pixels outside
        // the bitmap are requested.
        rawRect.left = (int) Math.max(imageRect.left, cropRect.left);
        rawRect.right = (int) Math.min(imageRect.right, cropRect.right);
        rawRect.top = (int) Math.max(imageRect.top, cropRect.top);
        rawRect.bottom = (int) Math.min(imageRect.bottom, cropRect.bottom);
        // 截取图片
        int srcLeft = (int) ((rawRect.left - imageRect.left) / imageScale);
        int srcTop = (int) ((rawRect.top - imageRect.top) / imageScale);
        int srcRight = (int) ((rawRect.right - rawRect.left) / imageScale) + srcLeft;
        int srcBottom = (int) ((rawRect.bottom - rawRect.top) / imageScale) + srcTop;
        Rect srcRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
        // 计算输出尺寸
        Rect wantRect = new Rect(0, 0, fragment.params.width, fragment.params.height);
        // The larger ratio wins, so the output fits inside the wanted box and keeps its
        // proportions: 1000x1000 into 300x200 gives max(3.33, 5) = 5, so the output is 200x200.
        float forceScale = Math.max(srcRect.width() * 1.0f / wantRect.width(),
          srcRect.height() * 1.0f / wantRect.height());
        int rectWidth = (int) (srcRect.width() / forceScale);
        int rectHeight = (int) (srcRect.height() / forceScale);
        Rect dstRect = new Rect();
        dstRect.left = wantRect.left;
        dstRect.right = dstRect.left + rectWidth;
        dstRect.top = wantRect.top;
        dstRect.bottom = dstRect.top + rectHeight;
        // 裁剪图片
        Bitmap cutBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(fragment.bitmap, srcRect, dstRect, paint);
        // 压缩图片
        byte[] bytes = BitmapUtils.compressToJpeg(cutBitmap, true);
        if (bytes == null) {
          fragment.finishWithResult(false);
          fragment.closePage();
        } else {
          String base64 = Base64Util.encode(bytes);
          // A long Base64 string will be moved into a file by CompCache, and the row holds only
          // the link.
          CompCache.getInstance().putValue(fragment.params.key, base64);
          fragment.finishWithResult(true);
          fragment.closePage();
        }
      }
    } else {
      fragment.finishWithResult(false);
      fragment.closePage();
    }
  }
}
