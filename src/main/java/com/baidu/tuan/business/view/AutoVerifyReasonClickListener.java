/*
 * Handles a tap on one close-reason option so that at most one option stays selected. It keeps the
 * selected view and an OptionBean with that reason's id and text on the owning view, then tells
 * the selection listener whether the last CloseReason option is now selected.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class AutoVerifyReasonClickListener
  implements View.OnClickListener
{
  final AutoVerifyCloseReasonView view;
  final int index;

  AutoVerifyReasonClickListener(AutoVerifyCloseReasonView view, int index)
  {
    this.view = view;
    this.index = index;
  }

  @Override
  public void onClick(View v)
  {
    if (v.isSelected())
    {
      v.setSelected(false);
      // Unselecting the current choice clears both the stored view and the bean.
      if (v.equals(this.view.placeholderView))
      {
        this.view.placeholderView = null;
        this.view.selectedBean = null;
      }
    }
    else
    {
      v.setSelected(true);
      if (!v.equals(this.view.placeholderView))
      {
        // Deselects the previous choice so only one stays selected; the tag on v must hold a
        // CloseReason or the cast below fails.
        if (this.view.placeholderView != null)
          this.view.placeholderView.setSelected(false);
        this.view.placeholderView = v;
        this.view.selectedBean = new AutoVerifyCloseReasonView.OptionBean();
        AutoVerifyCloseReasonView.CloseReason reason = (AutoVerifyCloseReasonView.CloseReason)v.getTag();
        this.view.selectedBean.optionId = reason.getId();
        this.view.selectedBean.optionName = reason.getReason();
      }
    }
    // Reports true only for the option whose index is the last CloseReason constant and only while
    // it is selected; every other tap reports false.
    if ((this.index == -1 + AutoVerifyCloseReasonView.CloseReason.values().length) && (v.isSelected()))
      this.view.selectedListener.onSelectedChanged(true);
    else
      this.view.selectedListener.onSelectedChanged(false);
  }
}
