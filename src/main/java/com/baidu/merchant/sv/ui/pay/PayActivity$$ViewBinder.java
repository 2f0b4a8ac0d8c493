/*
 * ButterKnife binder for PayActivity. bind runs the parent binder first, then looks up the amount
 * TextView and the pay Button by id, stores them in the activity's fields and attaches a
 * PayClickListener to the button. unbind clears both fields after the parent's unbind.
 */
package com.baidu.merchant.sv.ui.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class PayActivity$$ViewBinder<T extends PayActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, so both views must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.pay_money, "field 'mPayMoneyTextView'");
    target.mPayMoneyTextView = finder.castView(view, R.id.pay_money, "field 'mPayMoneyTextView'");
    view = finder.findRequiredView(source, R.id.cashier_pay, "field 'mPayBtn' and method 'onPayClick'");
    target.mPayBtn = finder.castView(view, R.id.cashier_pay, "field 'mPayBtn'");
    view.setOnClickListener(
      new PayClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPayMoneyTextView = null;
    target.mPayBtn = null;
  }
}
