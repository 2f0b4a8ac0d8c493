/*
 * Cancels the fragment's pending request when a dialog is cancelled, reaching the fragment through
 * the stored close-verify callback.
 */
package com.baidu.tuan.business.mine;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnCancelListener {
  final CloseVerifyCallback callback;

  CloseCancelListener(CloseVerifyCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    callback.fragment.cancelRequest();
  }
}
