/*
 * Layout pass for HorizontalDragListView. It gives every child the first child's measured size,
 * records each item's start offset and the drag range, then widens the content view to the total.
 * It reads measured sizes, so it must run after the children are measured.
 */
package com.baidu.tuan.business.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

class HorizontalDragLayoutRunnable implements Runnable {
    final HorizontalDragListView listView;
    final List views;

    HorizontalDragLayoutRunnable(HorizontalDragListView dragListView, List childViews) {
        this.listView = dragListView;
        this.views = childViews;
    }

    public void run() {
        this.listView.itemCount = this.views.size();
        this.listView.itemWidths.add(Integer.valueOf(0));
        int totalWidth = 0;

        int i;
        for(i = 0; i < this.listView.itemCount; ++i) {
            View child = (View)this.views.get(i);
            if(i == 0) {
                this.listView.contentWidth = child.getMeasuredWidth();
                this.listView.contentHeight = child.getMeasuredHeight();
            }

            // maxDragRange is the offset of the last item. With 3 items 100 wide with margins
            // 10+10, itemWidths becomes 0, 120, 240 and maxDragRange is 240, while the content
            // width is 360.
            if(i == this.listView.itemCount - 1) {
                this.listView.maxDragRange = totalWidth;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)child.getLayoutParams();
            params.height = this.listView.contentHeight;
            // Each step adds the first child's width, not the child's own, plus the child's own
            // margins.
            totalWidth = totalWidth + this.listView.contentWidth + params.leftMargin + params.rightMargin;
            child.setLayoutParams(params);
            if(i != this.listView.itemCount - 1) {
                this.listView.itemWidths.add(Integer.valueOf(totalWidth));
            }
        }

        ViewGroup.LayoutParams contentParams = this.listView.contentView.getLayoutParams();
        contentParams.width = totalWidth;
        this.listView.contentView.setLayoutParams(contentParams);
        // contentHeight is re-read from the content view, replacing the first child's height used
        // above.
        this.listView.contentHeight = this.listView.contentView.getMeasuredHeight();
    }
}
