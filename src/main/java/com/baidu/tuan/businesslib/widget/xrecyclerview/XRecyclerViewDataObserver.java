/*
 * Passes change notifications from the observed adapter on to the view's wrapAdapter, and on a
 * full data change shows or hides the empty view. onChanged compares the item count of
 * view.getAdapter() with the number of enabled extra rows, while the range callbacks pass their
 * positions through unchanged.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * XRecyclerView Data observer
 */
class XRecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
  
  final XRecyclerView view;
  
  XRecyclerViewDataObserver(XRecyclerView view) {
    this.view = view;
  }
  
  @Override
  public void onChanged() {
    RecyclerView.Adapter adapter = view.getAdapter();
    // Empty-view visibility is only touched when an adapter, an empty view and a refresh header
    // are all present; the wrap adapter is still notified below either way.
    if (adapter != null && view.emptyView != null && view.refreshHeader != null) {
      // items that are not data: the empty view shows when only these are left
      int count = 0;
      if (view.pullRefreshEnabled) {
        count++;
      }
      if (view.headerEnabled) {
        count++;
      }
      if (view.loadingMoreEnabled) {
        count++;
      }
      
      // Example: with pull refresh and load more enabled but no header, count is 2, so 2 items
      // shows the empty view and 3 items hides it and shows the list.
      if (adapter.getItemCount() == count) {
        view.emptyView.setVisibility(View.VISIBLE);
      } else {
        view.emptyView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
      }
    }
    if (view.wrapAdapter != null) {
      view.wrapAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onItemRangeChanged(int positionStart, int itemCount) {
    view.wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
  }
  
  @Override
  public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
    view.wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
  }
  
  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    view.wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
  }
  
  @Override
  public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    view.wrapAdapter.notifyItemMoved(fromPosition, toPosition);
  }
  
  @Override
  public void onItemRangeRemoved(int positionStart, int itemCount) {
    view.wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
  }
}
