package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to AddressEditActivity_ViewBinding.
 */
public class AddressEditActivity$$ViewBinder<T extends AddressEditActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new AddressEditActivity_ViewBinding(target, source);
    }
}
