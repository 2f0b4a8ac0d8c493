package com.baidu.tuan.business.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page filled. With hideLRSide the
 * pager's first and last pages are the looping copies of the last and first real pages, so they
 * get no dot of their own. With snap the fill jumps to the selected page instead of following the
 * scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels; both dot size and spacing derive from it.
     */
    private final float radius;
    private ViewPager viewPager;
    private boolean hideLRSide;
    private boolean snap;
    private int currentPage;
    /**
     * Fraction from 0 to 1 of the scroll toward the next page.
     */
    private float pageOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change in count changes the measured width, so layout is requested before
            // redrawing.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x66000000);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setHideLRSide(boolean hideLRSide) {
        this.hideLRSide = hideLRSide;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again returns early, so listeners aren't added twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A non-null pager is needed here.
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (oldAdapter != null) {
                    oldAdapter.unregisterDataSetObserver(observer);
                }
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(observer);
                }
                // The new adapter may have different positions, so the page is read again.
                currentPage = pager.getCurrentItem();
                requestLayout();
                invalidate();
            }
        });
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(observer);
        }
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPagerCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private boolean looping() {
        // Looping needs more than 2 pages; with exactly 2, both pages get dots even when
        // hideLRSide is set.
        return hideLRSide && getPagerCount() > 2;
    }

    /** Number of dots. */
    private int getDotCount() {
        // For example, 5 looping pages give 3 dots.
        return looping() ? getPagerCount() - 2 : getPagerCount();
    }

    /** The dot of a pager position; the looping copies map to the real pages they copy. */
    private int toDot(int position) {
        int count = getDotCount();
        if (count == 0) {
            return 0;
        }
        // With 5 looping pages (3 dots): position 0 gives dot -1, which wraps to ((-1 % 3) + 3) %
        // 3 = 2; position 4 gives 3, which wraps to 0; position 2 maps to dot 1.
        int dot = looping() ? position - 1 : position;
        return ((dot % count) + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // count dots of diameter 2r plus count-1 gaps of 2r, plus 1 px for rounding; 3 dots at r =
        // 6 need 36 + 24 + 1 = 61 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        // A lone dot or none is not drawn.
        if (count <= 1) {
            return;
        }
        // One step is a diameter plus a gap, matching onMeasure; the row is centred in the view.
        float step = radius * 4;
        float total = step * (count - 1);
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, pagePaint);
        }
        float fillX = startX + toDot(currentPage) * step;
        // The fill never slides past the last dot, and with snap the offset is ignored.
        if (!snap && toDot(currentPage) < count - 1) {
            fillX += pageOffset * step;
        }
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap the scroll callbacks already track the position, so selection alone changes
        // nothing.
        if (snap) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
