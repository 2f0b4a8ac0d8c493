/*
 * Handles the OK button of the fragment's error dialog. It dismisses the dialog stored on the
 * fragment and, when built with dismissAfter true, also closes the page.
 */
package com.baidu.tuan.business.security;

import android.content.DialogInterface;

class DialogOkListener  implements DialogInterface.OnClickListener
{
final  boolean dismissAfter;
final PhoneVerifyFragment fragment;
 DialogOkListener(PhoneVerifyFragment phoneVerifyFragment,boolean shouldDismissAfter)
{
dismissAfter=shouldDismissAfter;
fragment=phoneVerifyFragment;
}
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.errorDialog.dismiss();
    if (this.dismissAfter)
      this.fragment.closePage();
  }
}
