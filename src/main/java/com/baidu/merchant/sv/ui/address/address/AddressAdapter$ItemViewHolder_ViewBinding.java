/*
 * Binds the six TextViews of an address list row to the fields of AddressAdapter.ItemViewHolder by
 * looking each one up by id in the row view, and nulls them again on unbind. The constructor fills
 * the fields, and unbind can succeed only once because the first call clears the target.
 */
package com.baidu.merchant.sv.ui.address.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class AddressAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.ItemViewHolder target;

  @UiThread
  public AddressAdapter$ItemViewHolder_ViewBinding(AddressAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row has no view with this id or the view is not a
    // TextView, and the quoted field name appears in that failure.
    target.itemAddressName = Utils.findRequiredViewAsType(source, R.id.item_address_username, "field 'itemAddressName'", TextView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address_location, "field 'itemAddress'", TextView.class);
    target.itemAddressPhone = Utils.findRequiredViewAsType(source, R.id.item_address_phone, "field 'itemAddressPhone'", TextView.class);
    target.itemAddressDefault = Utils.findRequiredViewAsType(source, R.id.item_address_set_defalut, "field 'itemAddressDefault'", TextView.class);
    target.itemAddressEdit = Utils.findRequiredViewAsType(source, R.id.item_address_edit, "field 'itemAddressEdit'", TextView.class);
    target.itemAddressDelete = Utils.findRequiredViewAsType(source, R.id.item_address_delete, "field 'itemAddressDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes any later unbind throw at the check
    // above.
    this.target = null;

    target.itemAddressName = null;
    target.itemAddress = null;
    target.itemAddressPhone = null;
    target.itemAddressDefault = null;
    target.itemAddressEdit = null;
    target.itemAddressDelete = null;
  }
}
