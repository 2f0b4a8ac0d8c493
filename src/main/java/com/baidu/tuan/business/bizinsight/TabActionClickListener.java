/*
 * Hands every click to the activity's selectTab with the clicked view, the same as the header and
 * footer tab listeners.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

class TabActionClickListener implements View.OnClickListener {
   final BizInsightTabActivity activity;

   TabActionClickListener(BizInsightTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.selectTab(view);
   }
}
