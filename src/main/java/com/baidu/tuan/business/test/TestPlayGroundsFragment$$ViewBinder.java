package com.baidu.tuan.business.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.ViewBindingBinder;

/**
 * Found by ButterKnife.bind under this name; hands the binding on to TestPlayGroundsFragment_ViewBinding.
 */
public class TestPlayGroundsFragment$$ViewBinder<T extends TestPlayGroundsFragment> extends ViewBindingBinder<T> {
    @Override
    protected Unbinder createBinding(T target, View source) {
        return new TestPlayGroundsFragment_ViewBinding(target, source);
    }
}
