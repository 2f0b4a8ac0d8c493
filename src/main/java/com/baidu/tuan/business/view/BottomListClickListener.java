package com.baidu.tuan.business.view;

import android.view.View;

/**
 * Passes every click, with the clicked view, to the wrapped listener.
 */
class BottomListClickListener
  implements View.OnClickListener
{
  final BaseBottomListView view;
  final View.OnClickListener listener;

  BottomListClickListener(BaseBottomListView paramBaseBottomListView, View.OnClickListener paramOnClickListener)
  {
    this.view = paramBaseBottomListView;
    this.listener = paramOnClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
    this.listener.onClick(paramView);
  }
}
