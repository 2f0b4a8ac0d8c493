/*
 * Click handler for the toggle of an address already marked default; it only shows a centered
 * toast through the adapter's context and sends no request.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

import com.baidu.tuan.business.common.util.ToastUtils;

class AddressDefaultClickListener implements android.view.View.OnClickListener {
  final AddressAdapter adapter;

  AddressDefaultClickListener(AddressAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    ToastUtils.showCenterToastContext(adapter.context, "已经是默认地址");
  }
}
