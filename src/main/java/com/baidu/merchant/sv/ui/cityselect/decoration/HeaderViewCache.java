/*
 * Supplies header views for a StickyAdapter. Each one is built the first time its header id is
 * requested and kept until clearCache. A new header is created, bound with the requesting
 * position, measured against the list's size and laid out at the origin, so it can be drawn
 * without joining the view hierarchy.
 */
package com.baidu.merchant.sv.ui.cityselect.decoration;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderViewCache implements HeaderViewProvider
{
    private final StickyAdapter adapter;
    private final OrientationProvider orientationProvider;

    // 以 headerId 为键缓存 header view
    private final LongSparseArray<View> cache = new LongSparseArray<View>();

    public HeaderViewCache(final StickyAdapter adapter,
                           final OrientationProvider orientationProvider)
    {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public View getHeaderView(RecyclerView list, int position)
    {
        long headerId = adapter.getHeaderId(position);
        // The lookup is by header id, not position. All positions that share an id get one view,
        // bound only with the first position that missed the cache.
        View header = cache.get(headerId);

        if (header == null)
        {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(list);
            //noinspection unchecked
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null)
            {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                  ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSize;
            int heightSize;
            // The cross axis is measured EXACTLY at the list size and the scroll axis UNSPECIFIED.
            // So a vertical list's headers take the list width and choose their own height.
            if (orientationProvider.getOrientation2(list) == OrientationHelper.VERTICAL)
            {
                widthSize = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
                heightSize = View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.UNSPECIFIED);
            }
            else
            {
                widthSize = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSize = View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // getChildMeasureSpec subtracts the padding. For example, width 1080 with 20 px of
            // padding on each side gives a MATCH_PARENT header exactly 1040 px and a WRAP_CONTENT
            // one at most 1040 px. Before the list is laid out its size is 0, so the header gets 0
            // on that axis.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSize,
                                                           list.getPaddingLeft() + list.getPaddingRight(),
                                                           header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSize,
                                                            list.getPaddingTop() + list.getPaddingBottom(),
                                                            header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            cache.put(headerId, header);
        }

        return header;
    }

    @Override
    public void clearCache()
    {
        cache.clear();
    }
}
