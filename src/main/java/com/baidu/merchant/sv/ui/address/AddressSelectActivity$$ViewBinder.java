package com.baidu.merchant.sv.ui.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to AddressSelectActivity_ViewBinding.
 */
public class AddressSelectActivity$$ViewBinder<T extends AddressSelectActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new AddressSelectActivity_ViewBinding(target, source);
    }
}
