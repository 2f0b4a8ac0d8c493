/*
 * Binds the view with id root_container into the activity's mRootContainer after the parent
 * toolbar binder has bound its own fields, and unbind clears that field; findRequiredView throws
 * if the layout lacks the view.
 */
package com.baidu.merchant.sv;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class SVMainActivity$$ViewBinder<T extends com.baidu.merchant.sv.SVMainActivity>
        extends SVBaseToolBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.mRootContainer = finder.castView((View) finder.findRequiredView(source, R.id.root_container,
                "field 'mRootContainer'"), R.id.root_container, "field 'mRootContainer'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRootContainer = null;
    }
}
