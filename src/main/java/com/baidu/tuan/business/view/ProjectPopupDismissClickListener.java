/*
 * Closes the given filter popup on any click; FilterPopupWindow installs it for taps on its
 * content.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class ProjectPopupDismissClickListener
  implements View.OnClickListener
{
  final FilterPopupWindow popup;

  ProjectPopupDismissClickListener(FilterPopupWindow popup)
  {
    this.popup = popup;
  }

  @Override
  public void onClick(View v)
  {
    this.popup.dismiss();
  }
}
