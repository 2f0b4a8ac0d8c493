/*
 * Fills an OrderConfirmActivity's view fields from its layout for ButterKnife. bind first lets the
 * toolbar superclass bind its own views. It then looks up each required view by id through the
 * Finder, casts it into the matching field, and attaches click listeners to the address row and
 * the pay button. unbind clears the same fields after the superclass clears its own. bind has to
 * run after the layout is in place, because findRequiredView fails on any id it cannot find, and
 * the description string names the field or method in that error.
 */
package com.baidu.merchant.sv.ui.sv.order.confirm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.merchant.sv.ui.view.CounterView;
import com.nuomi.merchant.R;

public class OrderConfirmActivity$$ViewBinder<T extends OrderConfirmActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The address row is looked up once and used twice, as the addressInfo field and as the view
    // that gets the click listener, so its description names both.
    view = finder.findRequiredView(source, R.id.order_confirm_address_info, "field 'addressInfo' and method 'clickAddressInfo'");
    target.addressInfo = finder.castView(view, R.id.order_confirm_address_info, "field 'addressInfo'");
    view.setOnClickListener(new AddressInfoClickListener(this, target));
    target.pmView = finder.castView(finder.findRequiredView(source, R.id.order_confirm_plus_minus, "field 'pmView'"), R.id.order_confirm_plus_minus, "field 'pmView'");
    target.imgGoods = finder.castView(finder.findRequiredView(source, R.id.img_order_confirm_goods, "field 'imgGoods'"), R.id.img_order_confirm_goods, "field 'imgGoods'");
    target.txtGoodsName = finder.castView(finder.findRequiredView(source, R.id.order_confirm_goodsname, "field 'txtGoodsName'"), R.id.order_confirm_goodsname, "field 'txtGoodsName'");
    target.txtGoodsPrice = finder.castView(finder.findRequiredView(source, R.id.order_confirm_goodsprice, "field 'txtGoodsPrice'"), R.id.order_confirm_goodsprice, "field 'txtGoodsPrice'");
    target.txtBuyCount = finder.castView(finder.findRequiredView(source, R.id.order_confirm_buy_count, "field 'txtBuyCount'"), R.id.order_confirm_buy_count, "field 'txtBuyCount'");
    target.txtMessage = finder.castView(finder.findRequiredView(source, R.id.order_confirm_business_message, "field 'txtMessage'"), R.id.order_confirm_business_message, "field 'txtMessage'");
    target.txtInvoice = finder.castView(finder.findRequiredView(source, R.id.order_confirm_invoice_content, "field 'txtInvoice'"), R.id.order_confirm_invoice_content, "field 'txtInvoice'");
    target.txtDealHeader = finder.castView(finder.findRequiredView(source, R.id.order_confirm_deal_header, "field 'txtDealHeader'"), R.id.order_confirm_deal_header, "field 'txtDealHeader'");
    target.txtPayAmount = finder.castView(finder.findRequiredView(source, R.id.order_confirm_pay_amount, "field 'txtPayAmount'"), R.id.order_confirm_pay_amount, "field 'txtPayAmount'");
    target.txtDealPayAmount = finder.castView(finder.findRequiredView(source, R.id.order_confirm_deal_pay_amount, "field 'txtDealPayAmount'"), R.id.order_confirm_deal_pay_amount, "field 'txtDealPayAmount'");
    // btnPlus and btnMinus have to be bound before OrderConfirmActivity.readIntentExtras runs,
    // because that method sets their click listeners.
    target.btnPlus = finder.castView(finder.findRequiredView(source, R.id.plusbtn, "field 'btnPlus'"), R.id.plusbtn, "field 'btnPlus'");
    target.btnMinus = finder.castView(finder.findRequiredView(source, R.id.minusbtn, "field 'btnMinus'"), R.id.minusbtn, "field 'btnMinus'");
    target.txtOrderPrice = finder.castView(finder.findRequiredView(source, R.id.txt_order_price, "field 'txtOrderPrice'"), R.id.txt_order_price, "field 'txtOrderPrice'");
    // The pay button is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.order_confirm_button_pay, "method 'clickButtonPay'");
    view.setOnClickListener(new PayButtonClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // This clears exactly the fields set in bind. Any use of them afterwards throws a
    // NullPointerException. The click listeners set in bind stay on the views.
    target.addressInfo = null;
    target.pmView = null;
    target.imgGoods = null;
    target.txtGoodsName = null;
    target.txtGoodsPrice = null;
    target.txtBuyCount = null;
    target.txtMessage = null;
    target.txtInvoice = null;
    target.txtDealHeader = null;
    target.txtPayAmount = null;
    target.txtDealPayAmount = null;
    target.btnPlus = null;
    target.btnMinus = null;
    target.txtOrderPrice = null;
  }
}
