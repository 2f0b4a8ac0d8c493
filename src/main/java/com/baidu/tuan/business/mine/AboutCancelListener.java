/*
 * Cancels a pending request when a dialog is cancelled, reaching it through the update-check
 * callback's aboutFragment and calling its cancelRequest.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

final class AboutCancelListener implements DialogInterface.OnCancelListener {
  final AboutFragment.UpdateCheckCallback target;
  
  AboutCancelListener(AboutFragment.UpdateCheckCallback callback){
    this.target = callback;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog){
    AboutFragment.UpdateCheckCallback target = this.target;
    target.aboutFragment.cancelRequest();
  }
}
