/*
 * Handles the close button on the up-tip notice: logs the close as a stat event and an action log
 * entry, then asks the view to hide, passing 300 to hideAfter where the layout runnable passes 0.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class UpTipCloseClickListener
  implements View.OnClickListener
{
  final UpTipView view;

  UpTipCloseClickListener(UpTipView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.home_fragment_all_id), BUApplication.getInstance2().getString(R.string.home_fragment_notice_close));
    ActionLogManager.getInstance().logActionValue("page_home/notification_close", 1, 0.0D);
    this.view.hideAfter(300L);
  }
}
