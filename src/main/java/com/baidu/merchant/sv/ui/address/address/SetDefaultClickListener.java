/*
 * Set-default handler for a non-default row; it forwards the view and the bound position to the
 * adapter's itemClickListener and does nothing if none is set.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

class SetDefaultClickListener implements android.view.View.OnClickListener {
  final int position;

  final AddressAdapter adapter;

  SetDefaultClickListener(AddressAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClick(v, position);
    }
  }
}
