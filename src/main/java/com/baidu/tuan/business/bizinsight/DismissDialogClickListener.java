/*
 * Closes the rank fragment's advice dialog on any click of the view it is attached to, whichever
 * view that is.
 */
package com.baidu.tuan.business.bizinsight;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
   final BizIncreaseRankFragment fragment;

   DismissDialogClickListener(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.adviceDialog.dismiss();
   }
}
