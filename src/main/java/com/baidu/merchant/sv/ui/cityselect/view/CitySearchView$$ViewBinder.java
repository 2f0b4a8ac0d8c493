package com.baidu.merchant.sv.ui.cityselect.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to CitySearchView_ViewBinding.
 */
public class CitySearchView$$ViewBinder<T extends CitySearchView> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new CitySearchView_ViewBinding(target, source);
    }
}
