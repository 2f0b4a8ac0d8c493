package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.HistoryFragment;
import com.nuomi.merchant.R;

/**
 * Opens a screen matching the tip's content, then logs the click whether or not a screen was
 * opened.
 */
class UpTipClickListener
  implements View.OnClickListener
{
  final UpTipView view;

  UpTipClickListener(UpTipView paramUpTipView)
  {
    this.view = paramUpTipView;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = null;
    // Order matters: showAllTypes wins, then coupon, free-pay and store-card counts. With no
    // positive count, no intent is built.
    if (this.view.showAllTypes)
      localIntent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://mymessage"));
    else if (this.view.couponCount > 0)
    {
      Uri localUri2 = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.COUPON.getValue());
      localIntent = new Intent("android.intent.action.VIEW", localUri2);
    }
    else if (this.view.freepayCount > 0)
    {
      Uri localUri1 = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.FREE_PAY.getValue());
      localIntent = new Intent("android.intent.action.VIEW", localUri1);
    }
    else if (this.view.storecardCount > 0)
    {
      Uri localUri = Uri.parse("bnm://record?type=" + HistoryFragment.RecordType.STORE_CARD.getValue());
      localIntent = new Intent("android.intent.action.VIEW", localUri);
    }
    // A null activity or no matching type skips navigation, but the three stat events below still
    // fire.
    if ((this.view.activity != null) && (localIntent != null))
      this.view.activity.startActivity(localIntent);
    StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.home_fragment_all_id), BUApplication.getInstance2().getString(R.string.home_fragment_notice_click));
    StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.notification_click_stat_all_id), "首页底部通知点击");
    ActionLogManager.getInstance().logActionValue("page_home/notification_click", 1, 0.0D);
  }
}
