/*
 * Before each frame, draws the part of blurTarget lying under the RealtimeBlurView into the view's
 * blurredBitmap, blurs that into sourceBitmap and invalidates when needed; it returns true so the
 * frame goes on.
 */
package com.baidu.tuan.business.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;

class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final RealtimeBlurView blurView;

    BlurPreDrawListener(RealtimeBlurView blurView) {
        this.blurView = blurView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean onPreDraw() {

        final int[] locations = new int[2];
        // Captured before canBlur(), so redrawBitmap is true only when that call left a different
        // sourceBitmap object.
        final Bitmap oldBmp = blurView.sourceBitmap;
        final View decor = blurView.blurTarget;
        if (decor != null && blurView.isShown() && blurView.canBlur()) {
            final boolean redrawBitmap = blurView.sourceBitmap != oldBmp;
            decor.getLocationOnScreen(locations);
            // View offset inside the target: target at (0,50) and view at (20,200) on screen give
            // x=20, y=150.
            int x = -locations[0];
            int y = -locations[1];

            blurView.getLocationOnScreen(locations);

            x += locations[0];
            y += locations[1];

            // just erase transparent
            blurView.blurredBitmap.eraseColor(blurView.overlayColor & 0xffffff);

            int rc = blurView.blurCanvas.save();
            // The flag and the static counter mark a draw in progress; finally resets both and
            // restores the canvas even if drawing throws.
            blurView.isDrawing = true;
            RealtimeBlurView.activeDraws++;
            try {
                // Maps view size to bitmap size: a 400-pixel view into a 100-pixel bitmap scales
                // by 0.25, then the translate moves the view's corner to the origin.
                blurView.blurCanvas.scale(1.f * blurView.blurredBitmap.getWidth() / blurView.getWidth(), 1.f * blurView.blurredBitmap.getHeight() / blurView.getHeight());
                blurView.blurCanvas.translate(-x, -y);
                if (decor.getBackground() != null) {
                    decor.getBackground().draw(blurView.blurCanvas);
                }
                decor.draw(blurView.blurCanvas);
            } catch (RealtimeBlurView.BlurException e) {

            } finally {
                blurView.isDrawing = false;
                RealtimeBlurView.activeDraws--;
                blurView.blurCanvas.restoreToCount(rc);
            }

            blurView.applyBlur(blurView.blurredBitmap, blurView.sourceBitmap);

            if (redrawBitmap || blurView.forceRedraw) {
                blurView.invalidate();
            }
        }
        return true;

    }

}
