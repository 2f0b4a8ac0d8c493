/*
 * Runs the activity's clickCurrentTab first, then shows the tab bar and divider, so both appear
 * only after the current tab has been handled.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

class TabViewsRevealTask implements Runnable {
   final BizInsightTabActivity activity;

   TabViewsRevealTask(BizInsightTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.clickCurrentTab();
      this.activity.tabBar.setVisibility(View.VISIBLE);
      this.activity.divider.setVisibility(View.VISIBLE);
   }
}
