/*
 * A white popup-menu background with a gray outline and an upward arrow notch near the top-right
 * corner. draw rebuilds the shape from the current bounds and dimension resources on every call.
 * Alpha and color filters are ignored.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.nuomi.merchant.R;

public class PopupMenuDrawable extends Drawable {

    private Context context;
    private Paint paint;

    public PopupMenuDrawable(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The body's top edge sits at y=d, and the arrow rises to y=0. For example, with
        // right=300, arrow_add=58 and arrowWidth=20, the arrow base runs from 222 to 242 and the
        // tip is at 232. The left and top edges are taken as 0.
        Rect b = getBounds();
        int d = (int) context.getResources().getDimension(R.dimen.view_padding_xm);
        int arrowWidth = (int) context.getResources().getDimension(R.dimen.view_padding_xxm);
        int arrow_add = DensityUtil2.dpToPx(context, 29f);
        Path path = new Path();
        path.moveTo(0, d);
        path.lineTo(b.right - arrow_add - arrowWidth, d);
        path.lineTo(b.right - arrow_add - arrowWidth / 2, 0);
        path.lineTo(b.right - arrow_add, d);
        path.lineTo(b.right, d);
        path.lineTo(b.right, b.bottom);
        path.lineTo(0, b.bottom);
        path.lineTo(0, d);
        path.close();
        // The path is filled first and then stroked, so the gray outline is drawn over the white
        // fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.color_white));
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.color_bg_gray));
        canvas.drawPath(path, paint);

    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT whatever is drawn.
        return PixelFormat.TRANSPARENT;
    }
}
