/*
 * Finds the total amount text and the detail container by id in the source and assigns them to the
 * target; findRequiredView treats a missing view as an error, and unbind sets both fields back to
 * null.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class DealAmountView$$ViewBinder<T extends DealAmountView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTotalAmount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.should_pay_amout, "field \'mTotalAmount\'"), R.id.should_pay_amout, "field \'mTotalAmount\'");
        target.mDetailLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.amount_detail_layout, "field \'mDetailLayout\'"), R.id.amount_detail_layout, "field \'mDetailLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.mTotalAmount = null;
        target.mDetailLayout = null;
    }
}
