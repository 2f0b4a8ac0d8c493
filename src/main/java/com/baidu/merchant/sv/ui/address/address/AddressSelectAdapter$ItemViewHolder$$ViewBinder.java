package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to AddressSelectAdapter$ItemViewHolder_ViewBinding.
 */
public class AddressSelectAdapter$ItemViewHolder$$ViewBinder<T extends AddressSelectAdapter.ItemViewHolder> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new AddressSelectAdapter$ItemViewHolder_ViewBinding(target, source);
    }
}
