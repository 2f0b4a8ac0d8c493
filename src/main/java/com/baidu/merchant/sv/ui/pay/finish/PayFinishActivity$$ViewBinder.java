/*
 * Binds the pay-finish screen's status view and recommendation list into the activity's fields
 * after the parent binder runs, and puts click listeners on the two buttons; the description
 * strings name onGoOrderBtn and onGoGoodsBtn. unbind clears only the two fields and leaves the
 * listeners on the views.
 */
package com.baidu.merchant.sv.ui.pay.finish;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class PayFinishActivity$$ViewBinder<T extends PayFinishActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        target.mDoneInfo = finder.castView((View) finder.findRequiredView(source, R.id.done_info, "field 'mDoneInfo'"), R.id.done_info, "field 'mDoneInfo'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.pay_finish_list, "field 'mRecyclerView'"), R.id.pay_finish_list, "field 'mRecyclerView'");
        // The view local is reused for both buttons; findRequiredView throws if an id is missing,
        // and the string names the bound method in that error.
        view = (View) finder.findRequiredView(source, R.id.pay_go_order, "method 'onGoOrderBtn'");
        view.setOnClickListener(new GoOrderClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.pay_go_goods, "method 'onGoGoodsBtn'");
        view.setOnClickListener(new GoGoodsClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mDoneInfo = null;
        target.mRecyclerView = null;
    }
}
