/*
 * Forwards each click unchanged to the listener it was built with, which must not be null.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class BottomListClickListener
  implements View.OnClickListener
{
  final BaseBottomListView view;
  final View.OnClickListener listener;

  BottomListClickListener(BaseBottomListView view, View.OnClickListener listener)
  {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onClick(View v)
  {
    this.listener.onClick(v);
  }
}
