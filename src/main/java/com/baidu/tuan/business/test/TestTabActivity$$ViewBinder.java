package com.baidu.tuan.business.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to TestTabActivity_ViewBinding.
 */
public class TestTabActivity$$ViewBinder<T extends TestTabActivity> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new TestTabActivity_ViewBinding(target, source);
    }
}
