package com.baidu.tuan.business.view;

import android.view.View;

/**
 * Dismisses the popup on any click; the popup uses it for its content area.
 */
class ProjectPopupDismissClickListener
  implements View.OnClickListener
{
  final ProjectPopupWindow2 popup;

  ProjectPopupDismissClickListener(ProjectPopupWindow2 paramProjectPopupWindow2)
  {
    this.popup = paramProjectPopupWindow2;
  }

  @Override
  public void onClick(View paramView)
  {
    this.popup.dismiss();
  }
}
