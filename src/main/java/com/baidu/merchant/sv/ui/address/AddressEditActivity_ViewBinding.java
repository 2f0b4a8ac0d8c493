/*
 * ButterKnife binding for the edit screen: the constructor finds each required view in source,
 * casts it into the activity's fields and wires the save button and the region row to their click
 * handlers. unbind undoes all of this. Each instance can be unbound once, because unbind clears
 * target and throws on a second call.
 */
package com.baidu.merchant.sv.ui.address;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity_ViewBinding;
import com.nuomi.merchant.R;

public class AddressEditActivity_ViewBinding extends SVBaseToolBarActivity_ViewBinding {
  private AddressEditActivity target;

  /**
   * Kept so unbind can detach the save button's listener; the next field does the same for the
   * region row, which has no activity field.
   */
  private View view2131757107;

  private View view2131757100;

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    // The base binding binds its own views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.address_edit_username, "field 'txtUserName'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.address_edit_phone, "field 'txtPhone'", EditText.class);
    target.txtRegion = Utils.findRequiredViewAsType(source, R.id.address_edit_region, "field 'txtRegion'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.address_edit_address, "field 'txtAddress'", EditText.class);
    target.cbSetDefault = Utils.findRequiredViewAsType(source, R.id.checkbox_set_defalut, "field 'cbSetDefault'", CheckBox.class);
    target.layoutSetDefault = Utils.findRequiredViewAsType(source, R.id.set_default_layout, "field 'layoutSetDefault'", RelativeLayout.class);
    // The save button is both a field and a click target, so it is found once, cast into the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_save_address, "field 'btnSaveAddress' and method 'clickSaveAddress'");
    target.btnSaveAddress = Utils.castView(view, R.id.btn_save_address, "field 'btnSaveAddress'", Button.class);
    view2131757107 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive while one is still being handled,
    // so a quick double tap triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveAddress();
      }
    });
    target.ivUserNameClear = Utils.findRequiredViewAsType(source, R.id.address_edit_username_clear, "field 'ivUserNameClear'", ImageView.class);
    target.ivPhoneClear = Utils.findRequiredViewAsType(source, R.id.address_edit_phone_clear, "field 'ivPhoneClear'", ImageView.class);
    target.ivAddressClear = Utils.findRequiredViewAsType(source, R.id.address_edit_address_clear, "field 'ivAddressClear'", ImageView.class);
    // The region row is looked up only to attach clickSelectRegion.
    view = Utils.findRequiredView(source, R.id.address_region_layout, "method 'clickSelectRegion'");
    view2131757100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectRegion();
      }
    });
  }

  @Override
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtPhone = null;
    target.txtRegion = null;
    target.txtAddress = null;
    target.cbSetDefault = null;
    target.layoutSetDefault = null;
    target.btnSaveAddress = null;
    target.ivUserNameClear = null;
    target.ivPhoneClear = null;
    target.ivAddressClear = null;

    // Clearing the listeners drops the anonymous classes that hold the activity.
    view2131757107.setOnClickListener(null);
    view2131757107 = null;
    view2131757100.setOnClickListener(null);
    view2131757100 = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
