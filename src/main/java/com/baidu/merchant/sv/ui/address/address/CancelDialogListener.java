/*
 * Negative-button handler for the delete dialog; it does nothing, so cancelling sends no delete
 * and leaves the list unchanged.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
  final AddressAdapter adapter;

  CancelDialogListener(AddressAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
