/*
 * An image-loader displayer that puts a loaded bitmap into an ImageView as a circular drawable
 * with an optional white ring. display wraps the bitmap in CircleDrawable. The drawable fixes its
 * rectangles and radii from the bitmap size and border width at construction and recomputes the
 * shader matrix whenever its bounds change. It then draws a filled circle, plus a stroked circle
 * when the border is non-zero.
 */
package com.baidu.tuan.businesslib.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {
	protected final int borderWidth;

	public CircleBitmapDisplayer(int borderWidth) {
		// Negative widths become 0, which turns the ring off in draw.
		this.borderWidth = borderWidth < 0 ? 0 : borderWidth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (imageAware instanceof ImageViewAware) {
			imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
		} else {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
	}

	public static class CircleDrawable extends Drawable {
		private final RectF innerRect = new RectF();
		private final RectF bitmapRect = new RectF();

		private final float fillRadius;
		private final float borderRadius;

		private final Paint fillPaint = new Paint();
		private final Paint borderPaint = new Paint();

		private final float borderWidth;
		private final BitmapShader shader;
		private final Matrix matrix = new Matrix();
		private int bitmapWidth = 0;
		private int bitmapHeight = 0;

		public CircleDrawable(Bitmap bitmap, int borderWidth) {
			if (bitmap != null) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
			}
			this.borderWidth = borderWidth;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			fillPaint.setAntiAlias(true);
			fillPaint.setShader(shader);

			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(0xffffffff);
			borderPaint.setStrokeWidth(this.borderWidth);

			bitmapRect.set(0f, 0f, bitmapWidth, bitmapHeight);
			// The bitmap area minus the border on each side: a 100x80 bitmap with border 4 gives
			// 92x72.
			innerRect.set(borderWidth, borderWidth, bitmapWidth - borderWidth, bitmapHeight - borderWidth);

			// A stroke is centered on its path, so subtracting half the stroke keeps the ring
			// inside the bitmap's shorter side. For 100x80 with border 4: min(76/2, 96/2) = 38,
			// and fillRadius = min(72/2, 92/2) = 36, so the ring spans radii 36 to 40.
			borderRadius = Math.min((bitmapRect.height() - this.borderWidth) / 2, (bitmapRect.width() - this.borderWidth) / 2);
			fillRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);
		}

		/**
		 * Scales the bitmap to cover innerRect. The axis that would fall short is matched, and the
		 * other is centered by an offset. Then everything is shifted by the border. For 100x80
		 * into 92x72, 100*72 is not greater than 92*80, so scale = 0.92 and dy = (72 - 73.6)/2 =
		 * -0.8. Adding 0.5 and casting gives 0, so the translation is (4, 4).
		 */
		private void updateShaderMatrix() {
			float scale;
			float dx;
			float dy = 0;

			matrix.set(null);
			if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
				scale = innerRect.height() / bitmapHeight;
				dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
			} else {
				scale = innerRect.width() / bitmapWidth;
				dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
				dx = 0;
			}

			matrix.setScale(scale, scale);
			matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			// The center comes from the bitmap size rather than getBounds; for 100x80 with border
			// 4 it is (44, 44).
			int cx = (int) (Math.min(bitmapWidth, bitmapHeight) / 2 + borderWidth);
			int cy = (int) (Math.min(bitmapWidth, bitmapHeight) / 2 + borderWidth);
			canvas.drawCircle(cx, cy, fillRadius, fillPaint);
			if (borderWidth != 0) {
				canvas.drawCircle(cx, cy, borderRadius, borderPaint);
			}
		}

		@Override
		public int getOpacity() {
			// Pixels outside the circle are left unpainted.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			// Alpha and the color filter change only the bitmap fill; the white ring keeps its own
			// paint.
			fillPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			fillPaint.setColorFilter(cf);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// This is the only call to updateShaderMatrix, so the shader keeps an identity matrix
			// until bounds are first set.
			updateShaderMatrix();
			invalidateSelf();
		}

		@Override
		public int getIntrinsicWidth() {
			// The bitmap's shorter side plus the border on both sides; 100x80 with border 4 gives
			// 88.
			return (int) (Math.min(bitmapWidth, bitmapHeight) + borderWidth * 2);
		}

		@Override
		public int getIntrinsicHeight() {
			return getIntrinsicWidth();
		}
	}

}
