/*
 * Opens AddressEditActivity to edit the Address at the stored position, passing the address plus
 * extras that name the source screen and the edit operation.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.content.Intent;
import android.view.View;

import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressListActivity;

import java.io.Serializable;

class EditClickListener implements android.view.View.OnClickListener {
  final int position;

  final AddressAdapter adapter;

  EditClickListener(AddressAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // adapter.context must be an AddressListActivity, because the result is requested from it with
    // request code 2.
    Intent intent = new Intent();
    intent.setClass(adapter.context, AddressEditActivity.class);
    // The Address is cast to Serializable, so the model must implement it or the click throws
    // ClassCastException.
    intent.putExtra("ADDRESS_ITEM_DATA", (Serializable) adapter.getData().get(position));
    intent.putExtra("INTENT_FROM", "ADDRESS_LIST_ACTIVITY");
    intent.putExtra("OPERATE_TYPE", "OPERATE_TYPE_EDIT");
    ((AddressListActivity) adapter.context).startActivityForResult(intent, 2);
  }
}
