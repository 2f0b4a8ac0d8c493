/*
 * Butter Knife binding for the select screen. The constructor binds the base toolbar views through
 * super, then stores the required XRecyclerView with id list in mRecyclerView, throwing if that
 * view is missing or of another type. unbind clears the field before the base bindings, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.baidu.merchant.sv.ui.address;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity_ViewBinding;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

public class AddressSelectActivity_ViewBinding extends SVBaseToolBarActivity_ViewBinding {
    private AddressSelectActivity target;

    @UiThread
    public AddressSelectActivity_ViewBinding(AddressSelectActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        AddressSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
