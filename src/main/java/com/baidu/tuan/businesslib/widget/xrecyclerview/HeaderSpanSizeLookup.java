/*
 * Tells a grid layout to give header and footer rows the full span count so they stretch across
 * every column, while every other position takes a single span.
 */
package com.baidu.tuan.businesslib.widget.xrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * expand the view into full space when it is the header/footer
 *
 */
class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  
  final XRecyclerView.WrapAdapter adapter;
  final GridLayoutManager manager;
  
  HeaderSpanSizeLookup(XRecyclerView.WrapAdapter adapter, GridLayoutManager manager) {
    this.adapter = adapter;
    this.manager = manager;
  }
  
  @Override
  public int getSpanSize(int position) {
    if (adapter.isHeader(position) || adapter.isFooter(position))
      return manager.getSpanCount();
    return 1;
  }
}
