/*
 * Wires the order-confirm screen's widgets and click handlers into the fields and methods of
 * SVShopOrderConfirmActivity. bind first runs the toolbar base binding. It then looks up each view
 * by id in source, casts it to the field's type and stores it on target. Four of those views also
 * get debounced click listeners that call the activity's click methods. unbind undoes the field
 * assignments after the base unbind, so bind must come first and the layout must already contain
 * every id it looks up.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.nuomi.merchant.R;

public class SVShopOrderConfirmActivity$$ViewBinder<T extends SVShopOrderConfirmActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  /**
   * Makes 22 required lookups: 21 fill fields and one only carries a click handler. The quoted
   * description names the field or method, so ButterKnife's error for an id missing from the
   * layout points at the member that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the toolbar fields are bound before this screen's fields.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each listener below is attached right after its own
    // lookup, so it lands on the view that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.img_order_confirm_goods, "field 'mGoodsImg'");
    target.mGoodsImg = finder.castView(view, R.id.img_order_confirm_goods, "field 'mGoodsImg'");
    view = finder.findRequiredView(source, R.id.order_confirm_goodsname, "field 'mGoodsName'");
    target.mGoodsName = finder.castView(view, R.id.order_confirm_goodsname, "field 'mGoodsName'");
    view = finder.findRequiredView(source, R.id.order_confirm_goodsprice, "field 'mGoodsPrice'");
    target.mGoodsPrice = finder.castView(view, R.id.order_confirm_goodsprice, "field 'mGoodsPrice'");
    view = finder.findRequiredView(source, R.id.order_choose_branch_container, "field 'mOrderChooseBranchContainer' and method 'clickChooseBranch'");
    target.mOrderChooseBranchContainer = finder.castView(view, R.id.order_choose_branch_container, "field 'mOrderChooseBranchContainer'");
    // target is captured as final so the anonymous listener can reach it. The debouncing listener
    // ignores clicks that arrive in quick succession, so the branch chooser is not launched twice
    // from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickChooseBranch();
        }
      });
    view = finder.findRequiredView(source, R.id.sv_shop_count, "field 'mChooseBranchCount'");
    target.mChooseBranchCount = finder.castView(view, R.id.sv_shop_count, "field 'mChooseBranchCount'");
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_content, "field 'mTxtInvoiceHeader'");
    target.mTxtInvoiceHeader = finder.castView(view, R.id.order_confirm_invoice_content, "field 'mTxtInvoiceHeader'");
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_header_clear, "field 'mInvoiceHeaderClear'");
    // The clear buttons are declared as plain View, so they are stored without castView.
    target.mInvoiceHeaderClear = view;
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_identify_number, "field 'mTxtInvoiceIdentifyNumber'");
    target.mTxtInvoiceIdentifyNumber = finder.castView(view, R.id.order_confirm_invoice_identify_number, "field 'mTxtInvoiceIdentifyNumber'");
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_identify_number_clear, "field 'mInvoiceIdentifyNumberClear'");
    target.mInvoiceIdentifyNumberClear = view;
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_bank_name, "field 'mTxtInvoiceBankName'");
    target.mTxtInvoiceBankName = finder.castView(view, R.id.order_confirm_invoice_bank_name, "field 'mTxtInvoiceBankName'");
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_bank_name_clear, "field 'mInvoiceBankNameClear'");
    target.mInvoiceBankNameClear = view;
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_bank_number, "field 'mTxtInvoiceBankNumber'");
    target.mTxtInvoiceBankNumber = finder.castView(view, R.id.order_confirm_invoice_bank_number, "field 'mTxtInvoiceBankNumber'");
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_bank_number_clear, "field 'mInvoiceBankNumberClear'");
    target.mInvoiceBankNumberClear = view;
    // This view gets both a field and a handler: the AddressInfoView itself opens the address flow
    // when tapped.
    view = finder.findRequiredView(source, R.id.order_confirm_address_info, "field 'addressInfo' and method 'clickAddressInfo'");
    target.addressInfo = finder.castView(view, R.id.order_confirm_address_info, "field 'addressInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddressInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.order_confirm_invoice_body_container, "field 'mInvoiceBodyContainer'");
    target.mInvoiceBodyContainer = finder.castView(view, R.id.order_confirm_invoice_body_container, "field 'mInvoiceBodyContainer'");
    view = finder.findRequiredView(source, R.id.order_confirm_deal_header, "field 'txtDealHeader'");
    target.txtDealHeader = finder.castView(view, R.id.order_confirm_deal_header, "field 'txtDealHeader'");
    view = finder.findRequiredView(source, R.id.txt_order_price, "field 'txtOrderPrice'");
    target.txtOrderPrice = finder.castView(view, R.id.txt_order_price, "field 'txtOrderPrice'");
    view = finder.findRequiredView(source, R.id.order_confirm_pay_amount, "field 'txtPayAmount'");
    target.txtPayAmount = finder.castView(view, R.id.order_confirm_pay_amount, "field 'txtPayAmount'");
    view = finder.findRequiredView(source, R.id.order_confirm_deal_pay_amount, "field 'mOrderShouldPay'");
    target.mOrderShouldPay = finder.castView(view, R.id.order_confirm_deal_pay_amount, "field 'mOrderShouldPay'");
    view = finder.findRequiredView(source, R.id.order_confirm_protocal_protocol, "field 'mProtocalChecked'");
    target.mProtocalChecked = finder.castView(view, R.id.order_confirm_protocal_protocol, "field 'mProtocalChecked'");
    view = finder.findRequiredView(source, R.id.order_confirm_button_pay, "field 'mBtnConfirmPay' and method 'clickButtonPay'");
    target.mBtnConfirmPay = finder.castView(view, R.id.order_confirm_button_pay, "field 'mBtnConfirmPay'");
    // Debouncing keeps a rapid double tap from running clickButtonPay, and with it
    // presenter.submitOrder, twice back to back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickButtonPay();
        }
      });
    // Only a handler is bound here, with no field. The checkbox toggle is wired separately in the
    // activity's initViews.
    view = finder.findRequiredView(source, R.id.order_confirm_protocol_text, "method 'clickProtocal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickProtocal();
        }
      });
  }

  /**
   * Releases the view references after the base class has released its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field set in bind is nulled here. The click listeners stay attached to their views and
    // still hold target.
    target.mGoodsImg = null;
    target.mGoodsName = null;
    target.mGoodsPrice = null;
    target.mOrderChooseBranchContainer = null;
    target.mChooseBranchCount = null;
    target.mTxtInvoiceHeader = null;
    target.mInvoiceHeaderClear = null;
    target.mTxtInvoiceIdentifyNumber = null;
    target.mInvoiceIdentifyNumberClear = null;
    target.mTxtInvoiceBankName = null;
    target.mInvoiceBankNameClear = null;
    target.mTxtInvoiceBankNumber = null;
    target.mInvoiceBankNumberClear = null;
    target.addressInfo = null;
    target.mInvoiceBodyContainer = null;
    target.txtDealHeader = null;
    target.txtOrderPrice = null;
    target.txtPayAmount = null;
    target.mOrderShouldPay = null;
    target.mProtocalChecked = null;
    target.mBtnConfirmPay = null;
  }
}
