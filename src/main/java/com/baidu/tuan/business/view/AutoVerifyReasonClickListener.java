package com.baidu.tuan.business.view;

import android.view.View;

/**
 * Single choice among reasons: placeholderView holds the selected view, and selectedBean holds its
 * id and name.
 */
class AutoVerifyReasonClickListener
  implements View.OnClickListener
{
  final AutoVerifyCloseReasonView view;
  final int index;

  AutoVerifyReasonClickListener(AutoVerifyCloseReasonView paramAutoVerifyCloseReasonView, int paramInt)
  {
    this.view = paramAutoVerifyCloseReasonView;
    this.index = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.isSelected())
    {
      paramView.setSelected(false);
      if (paramView.equals(this.view.placeholderView))
      {
        this.view.placeholderView = null;
        this.view.selectedBean = null;
      }
    }
    else
    {
      // Picking a new view deselects the previous one. The clicked view's tag must be a
      // CloseReason.
      paramView.setSelected(true);
      if (!paramView.equals(this.view.placeholderView))
      {
        if (this.view.placeholderView != null)
          this.view.placeholderView.setSelected(false);
        this.view.placeholderView = paramView;
        this.view.selectedBean = new AutoVerifyCloseReasonView.OptionBean();
        AutoVerifyCloseReasonView.CloseReason localCloseReason = (AutoVerifyCloseReasonView.CloseReason)paramView.getTag();
        this.view.selectedBean.optionId = localCloseReason.getId();
        this.view.selectedBean.optionName = localCloseReason.getReason();
      }
    }
    // The last CloseReason counts as the "other" reason; the listener hears true only while it is
    // selected.
    if ((this.index == -1 + AutoVerifyCloseReasonView.CloseReason.values().length) && (paramView.isSelected()))
      this.view.selectedListener.onSelectedChanged(true);
    else
      this.view.selectedListener.onSelectedChanged(false);
  }
}
