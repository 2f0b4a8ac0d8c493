/*
 * Row delete handler: on click it reads the Address at the stored position from the adapter's
 * current data and opens the delete confirmation dialog for that address's id.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

import com.baidu.merchant.sv.data.model.Address.Address;

class DeleteClickListener implements android.view.View.OnClickListener {
  final AddressAdapter adapter;

  final int position;

  DeleteClickListener(AddressAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    long addressId = adapter.getData().get(position).addressId;
    adapter.showDeleteDialog(addressId);
  }
}
