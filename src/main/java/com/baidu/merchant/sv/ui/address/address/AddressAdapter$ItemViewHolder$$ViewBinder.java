package com.baidu.merchant.sv.ui.address.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to AddressAdapter$ItemViewHolder_ViewBinding.
 */
public class AddressAdapter$ItemViewHolder$$ViewBinder<T extends AddressAdapter.ItemViewHolder> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new AddressAdapter$ItemViewHolder_ViewBinding(target, source);
    }
}
