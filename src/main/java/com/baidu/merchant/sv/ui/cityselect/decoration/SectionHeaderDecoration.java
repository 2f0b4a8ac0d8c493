/*
 * Adds per-section headers to a RecyclerView list, both as space reserved above or beside items
 * and as header views painted over the list. For spacing, getItemOffsets asks the helper whether
 * an item's position has a header, measures that header and adds its size plus decoration insets
 * to the item's offset. For drawing, onDrawOver walks each attached child, lets the helper decide
 * whether a header is pinned or due at that position, has the helper compute its bounds and hands
 * the header to the drawer. The header view provider and the bounds map are caches shared by both
 * paths, and clearHeaderCache empties both.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyAdapter adapter;
    private final HeaderViewProvider headerViewProvider;
    private final OrientationProvider layoutInfo;
    private final HeaderDecorationDrawer headerDrawer;
    /**
     * Header bounds keyed by adapter position, reused from frame to frame so onDrawOver does not
     * allocate a Rect for every draw; entries stay until clearHeaderCache.
     */
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    private final DecorationInsetsCalculator offsetCalculator;
    private final StickyHeaderDecoration headerHelper;
    /**
     * Scratch rect filled by the insets calculator in applyItemOffset, shared across calls.
     */
    private final Rect insets = new Rect();

    /**
     * The constructor chain builds the collaborators in order so the drawer, the view cache and
     * the helper all share the same adapter, orientation provider and insets calculator.
     */
    public SectionHeaderDecoration(StickyAdapter adapter) {
        this(adapter, new LinearOrientationProvider(), new DecorationInsetsCalculator());
    }

    private SectionHeaderDecoration(StickyAdapter adapter, OrientationProvider layoutInfo,
                                    DecorationInsetsCalculator offsetCalculator) {
        this(adapter, layoutInfo, offsetCalculator, new HeaderDecorationDrawer(layoutInfo),
                new HeaderViewCache(adapter, layoutInfo));
    }

    private SectionHeaderDecoration(StickyAdapter adapter, OrientationProvider layoutInfo,
                                    DecorationInsetsCalculator offsetCalculator, HeaderDecorationDrawer headerDrawer,
                                    HeaderViewProvider headerViewProvider) {
        this(adapter, headerDrawer, layoutInfo, offsetCalculator, headerViewProvider,
                new StickyHeaderDecoration(adapter, headerViewProvider, layoutInfo, offsetCalculator));
    }

    private SectionHeaderDecoration(StickyAdapter adapter, HeaderDecorationDrawer headerDrawer, OrientationProvider layoutInfo,
                                    DecorationInsetsCalculator offsetCalculator, HeaderViewProvider headerViewProvider,
                                    StickyHeaderDecoration headerHelper) {
        this.adapter = adapter;
        this.headerViewProvider = headerViewProvider;
        this.layoutInfo = layoutInfo;
        this.headerDrawer = headerDrawer;
        this.offsetCalculator = offsetCalculator;
        this.headerHelper = headerHelper;
    }

    /**
     * Returns the header view for the given position from the header view provider
     *
     * @param parent   the recycler view we are decorating
     * @param position Position of the header (in the adapter)
     */
    public View getHeaderView(RecyclerView parent, int position) {
        return headerViewProvider.getHeaderView(parent, position);
    }

    /**
     * Invalidates all cached header views and their bounds.
     */
    public void clearHeaderCache() {
        headerViewProvider.clearCache();
        headerRects.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position and get no header space.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (headerHelper.hasHeader(itemPosition, layoutInfo.isReverseLayout(parent))) {
            View header = getHeaderView(parent, itemPosition);
            applyItemOffset(outRect, header, layoutInfo.getOrientation2(parent));
        }
    }

    /**
     * Only one side of outRect is set. A vertical header 40px tall with insets top 4 and bottom 6
     * gives outRect.top = 50; horizontal layouts put width plus left and right insets into
     * outRect.left.
     */
    private void applyItemOffset(Rect outRect, View header, int orientation) {
        offsetCalculator.getInsets(insets, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = header.getHeight() + insets.top + insets.bottom;
        } else {
            outRect.left = header.getWidth() + insets.left + insets.right;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        // Nothing is drawn when no children are attached or the adapter is empty.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            // A pinned header is drawn even for a child whose position would not start a section,
            // so the current section's header stays visible at the edge.
            boolean isHeaderPinned =
                    headerHelper.isHeaderPinned(view, layoutInfo.getOrientation2(parent), position);
            if (!isHeaderPinned && !headerHelper.hasHeader(position, layoutInfo.isReverseLayout(parent))) {
                continue;
            }
            View header = headerViewProvider.getHeaderView(parent, position);
            Rect headerOffset = headerRects.get(position);
            if (headerOffset == null) {
                headerOffset = new Rect();
                headerRects.put(position, headerOffset);
            }

            // calculate the exact position of the header
            headerHelper.getItemOffsets(headerOffset, parent, header, view, isHeaderPinned);
            headerDrawer.drawHeader(parent, c, header, headerOffset);
        }
    }
}
