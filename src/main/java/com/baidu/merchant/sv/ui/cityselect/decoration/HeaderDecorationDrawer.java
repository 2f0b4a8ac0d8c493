/*
 * Draws a header view onto a RecyclerView's canvas at a given offset. When the layout manager
 * clips to padding, drawing is first clipped to the list's padded area. That clip also leaves out
 * the header's inset on the cross axis: the right inset for vertical lists and the bottom inset
 * for horizontal ones.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 画笔
 */
public class HeaderDecorationDrawer {
    /**
     * Scratch rectangle reused by every drawHeader call, so calls must not overlap.
     */
    private final Rect clipRect = new Rect();

    private final DecorationInsetsCalculator insetsCalculator;
    private final OrientationProvider orientationProvider;

    public HeaderDecorationDrawer(OrientationProvider orientationProvider)
    {
        this(orientationProvider,
                new DecorationInsetsCalculator());
    }

    private HeaderDecorationDrawer(OrientationProvider orientationProvider,
                                  DecorationInsetsCalculator insetsCalculator)
    {
        this.orientationProvider = orientationProvider;
        this.insetsCalculator = insetsCalculator;
    }

    private void calculateClipBounds(Rect bounds, RecyclerView parent, View header)
    {
        insetsCalculator.getInsets(bounds, header);
        int orientation = orientationProvider.getOrientation2(parent);

        // Adjust our bounds to not overrun the decorations
        if (orientation == OrientationHelper.VERTICAL)
        {
            // bounds still holds the insets at this point, because the arguments are evaluated
            // before set overwrites it. For example, width 1080, no padding and a right inset of
            // 16 give a clip right edge of 1064.
            bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                       parent.getWidth() - parent.getPaddingRight() - bounds.right,
                       parent.getHeight() - parent.getPaddingBottom());
        }
        else
        {
            bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                       parent.getWidth() - parent.getPaddingRight(),
                       parent.getHeight() - parent.getPaddingBottom() - bounds.bottom);
        }
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset)
    {
        // save comes before the clip and the translate so that restore undoes both. Without it,
        // later drawing on the same canvas would stay clipped and shifted.
        canvas.save();
        if (parent.getLayoutManager().getClipToPadding())
        {
            // Clip drawing of the header to the padding of the RecyclerView
            calculateClipBounds(clipRect, parent, header);
            canvas.clipRect(clipRect);
        }

        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }
}
