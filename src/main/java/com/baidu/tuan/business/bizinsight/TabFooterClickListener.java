/*
 * Hands every click to the activity's selectTab with the clicked view, the same as the action and
 * header tab listeners.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

class TabFooterClickListener implements View.OnClickListener {
   final BizInsightTabActivity activity;

   TabFooterClickListener(BizInsightTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.selectTab(view);
   }
}
