package com.baidu.merchant.sv.ui.cityselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to CityListActivity_ViewBinding.
 */
public class CityListActivity$$ViewBinder<T extends CityListActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new CityListActivity_ViewBinding(target, source);
    }
}
