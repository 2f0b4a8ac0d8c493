/*
 * ButterKnife binding for the list screen: it stores the container, the recycler view and the
 * empty-state layout in the activity's fields and connects the add button to clickAddAddress.
 * unbind clears them and detaches that listener, and a second unbind throws.
 */
package com.baidu.merchant.sv.ui.address;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity_ViewBinding;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class AddressListActivity_ViewBinding extends SVBaseToolBarActivity_ViewBinding {
  private AddressListActivity target;

  /**
   * Kept only so unbind can remove the add button's listener; the button has no activity field.
   */
  private View view2131757094;

  @UiThread
  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAddressListLayout = Utils.findRequiredViewAsType(source, R.id.address_list_layout, "field 'mAddressListLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", XRecyclerView.class);
    target.newAddressLayout = Utils.findRequiredViewAsType(source, R.id.new_address_layout, "field 'newAddressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'clickAddAddress'");
    view2131757094 = view;
    // Repeat taps made while a click is still being handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressListLayout = null;
    target.mRecyclerView = null;
    target.newAddressLayout = null;

    view2131757094.setOnClickListener(null);
    view2131757094 = null;

    super.unbind();
  }
}
