/*
 * Masks the top and bottom of the view, leaving a full-width central band whose height is width
 * divided by the ratio given to setRatio. getRect computes the same band as a Rect.
 */
package com.baidu.tuan.business.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nuomi.merchant.R;

public final class FinderView extends View {
    private Rect frame;
    private float ratio;
    boolean visible = true;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 遮蔽色，中央镂空部分
    private final int maskColor = getResources().getColor(R.color.viewfinder_mask);

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is drawn while ratio is 0, its value until setRatio is called. With width 1080,
     * height 1920 and ratio 16/9, the band is 607 high, so the masks cover 0–656 and 1263–1920.
     */
    private void drawMask(Canvas canvas, float ratio) {
        if (ratio <= 0) {
            return;
        } else {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            maskPaint.setColor(maskColor);
            int cameraHeight = (int) (width / ratio);
            canvas.drawRect(0, 0, width, (height - cameraHeight) / 2, maskPaint);
            canvas.drawRect(0, (height - cameraHeight) / 2 + cameraHeight, width, height, maskPaint);
        }
    }

    /**
     * Computed once from the size and ratio at the first call, then cached; later size or ratio
     * changes don't update it.
     */
    public Rect getRect(){
        if(frame == null) {
            int width = getWidth();
            int height = getHeight();
            int cameraHeight = (int) (width / ratio);
            frame = new Rect(0, (height - cameraHeight) / 2, width, (height - cameraHeight) / 2 + cameraHeight);
        }
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawMask(canvas, ratio);
    }
    /**
     * Does not invalidate, so a new ratio appears at the next draw.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
