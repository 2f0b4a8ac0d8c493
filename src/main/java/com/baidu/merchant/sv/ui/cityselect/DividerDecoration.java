/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it.
 * getItemOffsets adds the divider's size below each item in a vertical list, or to its right in a
 * horizontal one, and onDraw paints the divider in that gap for each attached child. Orientation
 * is read from the layout manager on every call, and that manager must be a LinearLayoutManager.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolved against the context's theme to obtain the platform list-divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerDecoration(Context context) {
        // The TypedArray is recycled right after reading, as the framework requires, while the
        // drawable itself is kept.
        final TypedArray styleAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styleAttributes.getDrawable(0);
        styleAttributes.recycle();
    }

    /**
     * A layout manager that is not linear fails the cast, and the error is rethrown as an
     * IllegalStateException with a clearer message. A null manager passes the cast and then fails
     * with a NullPointerException at getOrientation.
     */
    private int getOrientation(RecyclerView parent) {
        LinearLayoutManager llm;
        try {
            llm = (LinearLayoutManager)parent.getLayoutManager();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
        return llm.getOrientation();
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int parentTop = parent.getPaddingTop();
        final int parentBottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            final int childBottom = child.getBottom();
            // The divider starts just below the child's bottom margin and is clamped to the padded
            // area. For example, a child bottom of 200, a margin of 8 and a padding top of 0 give
            // top 208, and an intrinsic height of 2 gives bottom 210.
            final int top = Math.max(parentTop, childBottom + params.bottomMargin);
            final int bottom = Math.min(parentBottom, top + divider.getIntrinsicHeight());

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * For horizontal lists, draws a vertical strip to the right of each child that spans the
     * padded height.
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int parentLeft = parent.getPaddingLeft();
        final int parentRight = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            final int childRight = child.getRight();
            final int left = Math.max(parentLeft, childRight + params.rightMargin);
            final int right = Math.min(parentRight, left + divider.getIntrinsicHeight());

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // The reserved space matches where the divider is drawn: below the item for vertical
            // lists and on the right for horizontal ones.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0,0,divider.getIntrinsicWidth(),0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(canvas, parent);
        } else {
            drawVerticalDividers(canvas, parent);
        }
    }
}
