/*
 * Handles any button of the rank info confirm dialog, whatever its which value, by asking the
 * fragment to dismiss its dialog.
 */
package com.baidu.tuan.business.bizinsight;

import android.content.DialogInterface;

class RankInfoDialogClickListener implements DialogInterface.OnClickListener {
   final RankInfoClickListener parent;

   RankInfoDialogClickListener(RankInfoClickListener parent) {
      this.parent = parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.parent.fragment.dismissDialog();
   }
}
