package com.baidu.merchant.sv.ui.cityselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to CityListAdapter$ItemRecyclerViewHolder_ViewBinding.
 */
public class CityListAdapter$ItemRecyclerViewHolder$$ViewBinder<T extends CityListAdapter.ItemRecyclerViewHolder> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new CityListAdapter$ItemRecyclerViewHolder_ViewBinding(target, source);
    }
}
