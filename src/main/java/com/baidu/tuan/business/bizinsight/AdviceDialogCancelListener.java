/*
 * Cancels the rank-ideas request, through the owning callback's fragment, when the user cancels
 * the loading indicator shown while advice loads.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.DialogInterface;

class AdviceDialogCancelListener implements DialogInterface.OnCancelListener {
   final AdviceListRequestCallback parent;

   AdviceDialogCancelListener(AdviceListRequestCallback parent) {
      this.parent = parent;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.parent.fragment.cancelRankIdeas();
   }
}
