/*
 * Wires the order-confirmation screen's views into an OrderConfirmActivity. bind lets the parent
 * binder bind its own views first. It then looks up each required view by resource id in source,
 * casts it into the matching field on the target, and attaches click listeners to the address
 * block and the pay button. unbind calls the parent's unbind and then nulls all fourteen view
 * fields set here, so the target no longer references the views.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.confirm;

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

/**
 * Convenience class that injects views into the target.
 */
public class OrderConfirmActivity$$ViewBinder<T extends OrderConfirmActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    /**
     * Overrides the parent binder so this screen's views are added on top of the toolbar bindings
     * that super.bind sets up.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Parent bindings run before any of this class's lookups.
        super.bind(finder, target, source);

        // Reused only for the two views that also get click listeners; the other views go straight
        // from lookup into a field.
        View view;
        // The description string names both the field and the click handler so that a missing id
        // produces a readable error from ButterKnife.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_address_info, "field 'addressInfo' and method 'clickAddressInfo'");
        target.addressInfo = finder.castView(view, R.id.order_confirm_address_info, "field 'addressInfo'");
        // The listener keeps both this binder and the target, so the target receives the
        // address-block click.
        view.setOnClickListener(new AddressInfoClickListener(this, target));
        target.counterView = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_plus_minus, "field 'counterView'"), R.id.order_confirm_plus_minus, "field 'counterView'");
        target.imgGoods = finder.castView((View) finder.findRequiredView(source, R.id.img_order_confirm_goods, "field 'imgGoods'"), R.id.img_order_confirm_goods, "field 'imgGoods'");
        target.txtGoodsName = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_goodsname, "field 'txtGoodsName'"), R.id.order_confirm_goodsname, "field 'txtGoodsName'");
        target.txtGoodsPrice = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_goodsprice, "field 'txtGoodsPrice'"), R.id.order_confirm_goodsprice, "field 'txtGoodsPrice'");
        target.txtBuyCount = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_buy_count, "field 'txtBuyCount'"), R.id.order_confirm_buy_count, "field 'txtBuyCount'");
        target.txtMessage = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_business_message, "field 'txtMessage'"), R.id.order_confirm_business_message, "field 'txtMessage'");
        target.txtInvoice = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_invoice_content, "field 'txtInvoice'"), R.id.order_confirm_invoice_content, "field 'txtInvoice'");
        target.txtDealHeader = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_deal_header, "field 'txtDealHeader'"), R.id.order_confirm_deal_header, "field 'txtDealHeader'");
        target.txtPayAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_pay_amount, "field 'txtPayAmount'"), R.id.order_confirm_pay_amount, "field 'txtPayAmount'");
        target.txtDealPayAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_confirm_deal_pay_amount, "field 'txtDealPayAmount'"), R.id.order_confirm_deal_pay_amount, "field 'txtDealPayAmount'");
        target.btnPlus = finder.castView((View) finder.findRequiredView(source, R.id.plusbtn, "field 'btnPlus'"), R.id.plusbtn, "field 'btnPlus'");
        target.btnMinus = finder.castView((View) finder.findRequiredView(source, R.id.minusbtn, "field 'btnMinus'"), R.id.minusbtn, "field 'btnMinus'");
        target.txtOrderPrice = finder.castView((View) finder.findRequiredView(source, R.id.txt_order_price, "field 'txtOrderPrice'"), R.id.txt_order_price, "field 'txtOrderPrice'");
        // The pay button gets only a listener and no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.order_confirm_button_pay, "method 'clickButtonPay'");
        view.setOnClickListener(new PayButtonClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // The parent's fields are cleared first, then this class's own fields.
        super.unbind(target);

        target.addressInfo = null;
        target.counterView = null;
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
