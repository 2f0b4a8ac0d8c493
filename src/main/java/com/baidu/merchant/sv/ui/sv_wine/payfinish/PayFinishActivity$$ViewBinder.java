/*
 * Wires PayFinishActivity's views from a given source. After the parent binder runs, it looks up
 * the status row and the recommendation list by id, casts them into the target's fields, and
 * attaches click listeners to the two navigation buttons. Unbind clears only the two view fields.
 */
package com.baidu.merchant.sv.ui.sv_wine.payfinish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.nuomi.merchant.R;

public class PayFinishActivity$$ViewBinder<T extends PayFinishActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView throws when the id is absent from the source, and the quoted field name
        // goes into the message, so the layout must contain every id bound here.
        target.mDoneInfo = (ImageTextView) finder.castView((View) finder.findRequiredView(source, R.id.done_info, "field 'mDoneInfo'"), R.id.done_info, "field 'mDoneInfo'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.pay_finish_list, "field 'mRecyclerView'"), R.id.pay_finish_list, "field 'mRecyclerView'");
        View view = (View) finder.findRequiredView(source, R.id.pay_go_order, "method 'onGoOrderBtn'");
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
