package com.baidu.merchant.sv.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to SVBaseToolBarActivity_ViewBinding.
 */
public class SVBaseToolBarActivity$$ViewBinder<T extends SVBaseToolBarActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new SVBaseToolBarActivity_ViewBinding(target, source);
    }
}
