/*
 * On a cancel event, dismisses the rank fragment's advice dialog; the dialog argument is ignored,
 * so the fragment field decides which dialog closes.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.DialogInterface;

class DialogCancelDismissListener implements DialogInterface.OnCancelListener {
   final BizIncreaseRankFragment fragment;

   DialogCancelDismissListener(BizIncreaseRankFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.fragment.adviceDialog.dismiss();
   }
}
