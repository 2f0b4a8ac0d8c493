/*
 * Holds the Context it is built with and uses it, together with a given OrderView, to create a new
 * OrderPresenter on each providePresenter call.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.injection;

import android.content.Context;

import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderView;

public class OrderModule {

  private Context context;

  public OrderModule(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }


  public OrderPresenter providePresenter(OrderView view) {
    return new OrderPresenter(getContext(), view);
  }
}
