/*
 * Positive-button handler for the delete dialog: it posts the address id wrapped in a LongValue on
 * the default EventBus, leaving the actual delete to whatever receives that event.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.DialogInterface;

import com.baidu.merchant.sv.result.LongValue;

import org.greenrobot.eventbus.EventBus;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final long addressId;

  final AddressAdapter adapter;

  DeleteConfirmListener(AddressAdapter adapter, long addressId) {
    this.adapter = adapter;
    this.addressId = addressId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventBus.getDefault().post(new LongValue(addressId));
  }
}
