/*
 * Works out where section headers go in a linear RecyclerView and whether the top section's header
 * should be pushed aside by the next one. getItemOffsets places a header just before its reference
 * view, clamped to the clip padding. When sticky, it then finds the first child not covered by
 * that header; if that child starts a new section close enough, the header is shifted back by the
 * overlap. hasHeader marks section starts by comparing header ids with the neighbour before in
 * layout order. headerInsets and stickyInsets are scratch rectangles overwritten by every helper,
 * so calls must not overlap.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderDecoration
{
    /**
     * Scratch insets for the header being tested and for the pinned header. Each helper refills
     * them before reading them.
     */
    private final Rect headerInsets = new Rect();
    private final Rect stickyInsets = new Rect();

    private final StickyAdapter adapter;
    private final DecorationInsetsCalculator insetsCalculator;
    private final OrientationProvider orientationProvider;
    private final HeaderViewProvider headerProvider;

    public StickyHeaderDecoration(
            StickyAdapter adapter,
            HeaderViewProvider headerProvider,
            OrientationProvider orientationProvider,
            DecorationInsetsCalculator insetsCalculator)
    {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.insetsCalculator = insetsCalculator;
    }

    private int topClipPadding(RecyclerView parent)
    {
        // Padding only limits headers when the layout manager clips to padding; otherwise a header
        // may reach the list's edge.
        boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        return (clipToPadding) ? parent.getPaddingTop() : 0;
    }

    private int leftClipPadding(RecyclerView parent)
    {
        boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        return (clipToPadding) ? parent.getPaddingLeft() : 0;
    }

    private void computeHeaderRect(
            Rect bounds,
            RecyclerView parent,
            View header,
            View firstView,
            int orientation)
    {
        insetsCalculator.getInsets(headerInsets, header);

        int translationX = 0;
        int translationY = 0;

        ViewGroup.LayoutParams layoutParams = firstView.getLayoutParams();
        // Margins are subtracted only when the reference view has MarginLayoutParams; otherwise
        // both translations stay 0.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams;
            translationX = layoutParams2.leftMargin;
            translationY = layoutParams2.topMargin;
        }

        if (orientation == OrientationHelper.VERTICAL)
        {
            int left = firstView.getLeft() - translationX + headerInsets.left;
            // 由 Math.max 保证不超出顶部 padding
            int top = Math.max(firstView.getTop() - translationY - header.getHeight() -
                    headerInsets.bottom, topClipPadding(parent) + headerInsets.top);
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        }
        else
        {
            int top = firstView.getTop() - translationY + headerInsets.top;
            int left = Math.max(firstView.getLeft() - translationX - header.getWidth() -
                    headerInsets.right, leftClipPadding(parent) + headerInsets.left);
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        }
    }

    private void adjustHeaderPosition(
            RecyclerView parent,
            int orientation,
            Rect bounds,
            View header,
            View sibling,
            View siblingHeader)
    {
        insetsCalculator.getInsets(headerInsets, siblingHeader);
        insetsCalculator.getInsets(stickyInsets, header);
        final int off;
        if (orientation == OrientationHelper.VERTICAL)
        {
            int clippedTop = siblingHeader.getHeight() + headerInsets.bottom + headerInsets.top + header.getHeight();
            int clipPadding = topClipPadding(parent) + stickyInsets.top + stickyInsets.bottom;
            // off is the gap left between the pinned header and the next section's header.
            // Example: a sibling top of 100, both headers 60 high and no insets or padding give
            // off -20, moving the top up by 20. A sibling top of 200 gives off 80 and no move.
            off = sibling.getTop() - clippedTop - clipPadding;
            if (off < clipPadding)
            {
                bounds.top += off;
            }
        }
        else
        {
            int clippedLeft = siblingHeader.getWidth() + headerInsets.right + headerInsets.left + header.getWidth();
            int clipPadding = leftClipPadding(parent) + stickyInsets.left + stickyInsets.right;
            off = sibling.getLeft() - clippedLeft - clipPadding;
            if (off < clipPadding)
            {
                bounds.left += off;
            }
        }
    }

    private boolean isInvalidPosition(int position)
    {
        // Valid positions run from 0 to getItemCount() - 1; anything else, including NO_POSITION,
        // is invalid.
        return position < 0 || position >= adapter.getItemCount();
    }

    private boolean shouldStick(RecyclerView parent, View header)
    {
        View topChild = findHeaderChild(parent, header);
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // NO_POSITION means the child currently has no adapter position, for example after it was
        // removed, so nothing is pushed.
        if (topChildPosition == RecyclerView.NO_POSITION)
        {
            return false;
        }

        boolean reverseLayout = orientationProvider.isReverseLayout(parent);
        // Position 0 never pushes; only a later child that begins a new section in layout order
        // can push.
        if (topChildPosition > 0 && hasHeader(topChildPosition, reverseLayout))
        {
            View nextHeader = headerProvider.getHeaderView(parent, topChildPosition);
            insetsCalculator.getInsets(headerInsets, nextHeader);
            insetsCalculator.getInsets(stickyInsets, header);
            int orientation = orientationProvider.getOrientation2(parent);
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                int topMargin = headerInsets.bottom + headerInsets.top + nextHeader.getHeight();
                int shift = topChild.getTop() - topMargin;
                // The header sticks when the space above the next header's block is smaller than
                // the top padding plus the pinned header's bottom edge and insets, meaning the two
                // headers would meet.
                return shift < (parent.getPaddingTop() + header.getBottom() + stickyInsets.top + stickyInsets.bottom);
            }
            else
            {
                int leftMargin = headerInsets.right + headerInsets.left + nextHeader.getWidth();
                int shift = topChild.getLeft() - leftMargin;
                return shift < (parent.getPaddingLeft() + header.getRight() + stickyInsets.left + stickyInsets.right);
            }
        }

        return false;
    }

    private boolean isChildOverlapped(RecyclerView parent, View child, View header, int orientation)
    {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        insetsCalculator.getInsets(headerInsets, header);
        int adapterPosition = parent.getChildAdapterPosition(child);
        if (adapterPosition != RecyclerView.NO_POSITION)
        {
            View childHeader = headerProvider.getHeaderView(parent, adapterPosition);
            // This is an identity comparison. With a caching provider such as HeaderViewCache, the
            // same view means the same header id, so only children in this header's own section
            // count as covered.
            if (childHeader == header)
            {
                if (orientation == OrientationHelper.VERTICAL)
                {
                    int pinnedHeaderPosition =
                            header.getBottom() + headerInsets.bottom + headerInsets.top;
                    // A child is covered when its top, minus its top margin, is at or above the
                    // header's bottom plus its insets.
                    return child.getTop() - layoutParams.topMargin <= pinnedHeaderPosition;
                }
                else
                {
                    int pinnedHeaderPosition =
                            header.getRight() + headerInsets.right + headerInsets.left;
                    return child.getLeft() - layoutParams.leftMargin <= pinnedHeaderPosition;
                }
            }
        }

        return false;
    }

    private View findHeaderChild(RecyclerView parent, View header)
    {
        final boolean reverse = orientationProvider.isReverseLayout(parent);

        // Scans children in layout order, starting from the last child when the layout is
        // reversed. It returns the first child not covered by the header, or null if all are
        // covered.
        int start = reverse ? parent.getChildCount() - 1 : 0;
        int step = reverse ? -1 : 1;

        for (int i = start; i >= 0 && i <= parent.getChildCount() - 1; i += step)
        {
            View child = parent.getChildAt(i);
            int orientation = orientationProvider.getOrientation2(parent);
            if (!isChildOverlapped(parent, child, header, orientation))
            {
                return child;
            }
        }

        return null;
    }

    /**
     * 计算 header 的绘制区域, sticky 时若下一个 header 将其顶起则相应偏移.
     *
     * @param bounds
     * @param parent
     * @param header             当前 header 的 view 作为高度以及绘制参考
     * @param firstHeader        作为位置参考的 item view
     * @param sticky
     */
    public void getItemOffsets(
            Rect bounds,
            RecyclerView parent,
            View header,
            View firstHeader,
            boolean sticky)
    {
        int orientation = orientationProvider.getOrientation2(parent);
        computeHeaderRect(bounds, parent, header, firstHeader, orientation);
        if (sticky && shouldStick(parent, header))
        {
            View topChild = findHeaderChild(parent, header);
            // findHeaderChild runs again here on the same state as inside shouldStick, so it
            // yields the same child, whose header is the one doing the pushing.
            View nextHeader = headerProvider.getHeaderView(parent, parent.getChildAdapterPosition(topChild));
            adjustHeaderPosition(parent, orientationProvider.getOrientation2(parent), bounds, header, topChild,
                                 nextHeader);
        }
    }

    public boolean hasHeader(int position, boolean reverseLayout)
    {
        if (isInvalidPosition(position))
        {
            return false;
        }

        long headerId = adapter.getHeaderId(position);
        if (headerId < 0)
        {
            return false;
        }

        // In a reversed layout, the item shown before a position is position + 1. A missing
        // neighbour gets id -1, which cannot equal this position's non-negative id.
        int previousPosition = (reverseLayout) ? position + 1 : position - 1;
        long previousHeaderId = (isInvalidPosition(previousPosition)) ? -1 : adapter.getHeaderId(previousPosition);
        // isEmpty is true for the first item in layout order, which always opens a section.
        // Example with ids 1, 1, 2 and no reversal: positions 0 and 2 have headers, and position 1
        // does not.
        final boolean isEmpty = position == ((reverseLayout) ? adapter.getItemCount() - 1 : 0);
        return isEmpty ||
                headerId != previousHeaderId;
    }

    public boolean isHeaderPinned(View view, int orientation, int adapterPosition)
    {
        insetsCalculator.getInsets(headerInsets, view);
        int headerMargin;
        int headerEdge;

        if (orientation == OrientationHelper.VERTICAL)
        {
            headerEdge = view.getTop();
            headerMargin = headerInsets.top;
        }
        else
        {
            headerEdge = view.getLeft();
            headerMargin = headerInsets.left;
        }

        // A header is pinned when the view's leading edge is at or before its own leading inset
        // and the position has a non-negative header id. For example, a top of 0 with a top inset
        // of 0 counts as pinned.
        return (headerEdge <= headerMargin) &&
                adapter.getHeaderId(adapterPosition) >= 0;
    }
}
