package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to AddressListActivity_ViewBinding.
 */
public class AddressListActivity$$ViewBinder<T extends AddressListActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new AddressListActivity_ViewBinding(target, source);
    }
}
