/*
 * Handles a tap on the up-tip notice. It opens one deep-link screen chosen from the view's flag
 * and counts, then records the tap in two stat events and an action log entry.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.HistoryFragment;
import com.nuomi.merchant.R;

class UpTipClickListener
  implements View.OnClickListener
{
  final UpTipView view;

  UpTipClickListener(UpTipView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = null;
    // The order matters: showAllTypes wins, then coupons, then free pay, then store cards; e.g. 0
    // coupons and 2 free-pay records open the FREE_PAY record list.
    if (this.view.showAllTypes)
      intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
    else if (this.view.couponCount > 0)
    {
      // The record type value from HistoryFragment.RecordType is appended as the type query
      // parameter.
      Uri uri = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue());
      intent = new Intent("android.intent.action.VIEW", uri);
    }
    else if (this.view.freepayCount > 0)
    {
      Uri uri = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue());
      intent = new Intent("android.intent.action.VIEW", uri);
    }
    else if (this.view.storecardCount > 0)
    {
      Uri uri = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue());
      intent = new Intent("android.intent.action.VIEW", uri);
    }
    // With the flag off and all counts at zero, no screen opens, but the stats below are still
    // logged.
    if ((this.view.activity != null) && (intent != null))
      this.view.activity.startActivity(intent);
    StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.home_fragment_all_id), BUApplication.getInstance2().getString(R.string.home_fragment_notice_click));
    StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "首页底部通知点击");
    ActionLogManager.getInstance().logActionValue("page_home/notification_click", 1, 0.0D);
  }
}
