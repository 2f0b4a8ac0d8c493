/*
 * Draws the theme's list divider after each child of a RecyclerView laid out by a
 * LinearLayoutManager. The divider is read once from android.R.attr.listDivider in the
 * constructor. getItemOffsets reserves its size below each item in vertical lists or to its right
 * in horizontal ones. onDraw then paints the divider into that gap, picking drawVertical or
 * drawHorizontal from the same orientation check. Both draw methods clamp the divider to the
 * padded area of the RecyclerView.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public DividerDecoration(Context context) {
        // The divider is resolved from the context's theme, and the TypedArray is recycled right
        // away since only the drawable is kept.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * @throws IllegalStateException if the layout manager is not a LinearLayoutManager
     */
    private int getOrientation(RecyclerView recyclerView) {
        // Any other layout manager fails the cast, which surfaces as IllegalStateException from
        // both getItemOffsets and onDraw.
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        // Each divider spans the full padded width. It starts at the child's bottom plus its
        // bottom margin and is clamped to the padded height. For example, child bottom 200, margin
        // 8 and divider height 2 give a band from 208 to 210.
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int childBottom = child.getBottom();
            final int margin = params.bottomMargin;
            final int topPos = Math.max(top, childBottom + margin);
            final int bottomPos = Math.min(bottom, topPos + divider.getIntrinsicHeight());
            divider.setBounds(left, topPos, right, bottomPos);
            divider.draw(canvas);

        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        // Mirrors drawVertical: each divider starts at the child's right edge plus its right
        // margin and spans the padded height.
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        final int startPos = recyclerView.getPaddingLeft();
        final int endPos = recyclerView.getWidth() - recyclerView.getPaddingRight();

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int childRight = child.getRight();
            final int margin = params.rightMargin;

            final int leftPos = Math.max(startPos, childRight + margin);
            final int rightPos = Math.min(endPos, leftPos + divider.getIntrinsicHeight());
            divider.setBounds(leftPos, top, rightPos, bottom);
            divider.draw(canvas);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State recyclerState) {
        // outRect.set replaces whatever the superclass wrote. Only the bottom or right side gets
        // space, so no item has space above or to its left.
        super.getItemOffsets(outRect, view, parent, recyclerState);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Dividers are painted in onDraw, so they lie beneath the child views.
        super.onDraw(canvas, recyclerView, state);
        if (getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }


}
