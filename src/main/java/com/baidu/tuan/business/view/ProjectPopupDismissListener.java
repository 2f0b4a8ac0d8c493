/*
 * Runs on every dismissal of a filter popup: unselects its anchor view and calls the callback's
 * onDismissed, skipping either step when its target is null.
 */
package com.baidu.tuan.business.view;

import android.widget.PopupWindow;

class ProjectPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final FilterPopupWindow popup;

  ProjectPopupDismissListener(FilterPopupWindow popup)
  {
    this.popup = popup;
  }

  @Override
  public void onDismiss()
  {
    if (this.popup.outsideView != null)
      this.popup.outsideView.setSelected(false);
    if (this.popup.callback != null)
      this.popup.callback.onDismissed();
  }
}
