package com.baidu.tuan.business.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to TestConfigFragment_ViewBinding.
 */
public class TestConfigFragment$$ViewBinder<T extends TestConfigFragment> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new TestConfigFragment_ViewBinding(target, source);
    }
}
