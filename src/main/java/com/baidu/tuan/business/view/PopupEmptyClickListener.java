/*
 * Click handler that passes each click, with the same view, to the owning PopupEmptyView's
 * retryListener. It does nothing while no listener is set.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class PopupEmptyClickListener
  implements android.view.View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    if (owner.retryListener != null)
      owner.retryListener.onClick(view);
  }
  final PopupEmptyView owner;

  PopupEmptyClickListener(PopupEmptyView owernself)
  {
    owner = owernself;

  }
}
