/*
 * Binds the select row's name, address and phone TextViews and its selection ImageView to
 * AddressSelectAdapter.ItemViewHolder by id, and nulls them on unbind. A second unbind throws
 * because the first clears the target reference.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class AddressSelectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AddressSelectAdapter.ItemViewHolder target;

  @UiThread
  public AddressSelectAdapter$ItemViewHolder_ViewBinding(AddressSelectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.itemAddressName = Utils.findRequiredViewAsType(source, R.id.item_address_username, "field 'itemAddressName'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address_location, "field 'itemAddress'", TextView.class);
    target.itemAddressPhone = Utils.findRequiredViewAsType(source, R.id.item_address_phone, "field 'itemAddressPhone'", TextView.class);
    // The view with this id must be an ImageView, or the typed lookup fails.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_address_selected, "field 'itemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAddressName = null;
    target.itemAddress = null;
    target.itemAddressPhone = null;
    target.itemImage = null;
  }
}
