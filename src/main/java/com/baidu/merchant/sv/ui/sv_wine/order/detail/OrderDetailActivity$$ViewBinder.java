/*
 * Connects the order detail screen's view fields to the views in an inflated hierarchy, and later
 * releases them. bind first lets the parent binder fill the inherited toolbar fields. It then
 * finds each view by resource id and casts it to the field's declared type. unbind does the
 * reverse, parent first, by setting the same fields to null. Every lookup here is required, so a
 * layout that lacks any of these ids fails during bind instead of leaving a field null.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.merchant.sv.ui.view.DealAmountView;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.merchant.sv.ui.view.OrderInfoListView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.nuomi.merchant.R;

/**
 * The type parameter lets this binder serve subclasses of the activity too, since it only touches
 * fields declared on OrderDetailActivity.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {

  /**
   * finder searches source for each id. The quoted field names only label the error the finder
   * raises when an id is missing or a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // mRootView and mDivider are plain View fields, so these two skip the cast step that the typed
    // fields below go through.
    view = finder.findRequiredView(source, R.id.content_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.order_detail_content_layout, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.order_detail_content_layout, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.order_status_layout, "field 'mOrderStatusView'");
    target.mOrderStatusView = finder.castView(view, R.id.order_status_layout, "field 'mOrderStatusView'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.order_delivery_status_layout, "field 'mOrderDeliveryView'");
    target.mOrderDeliveryView = finder.castView(view, R.id.order_delivery_status_layout, "field 'mOrderDeliveryView'");
    view = finder.findRequiredView(source, R.id.order_detail_address_info_layout, "field 'mOrderAddressView'");
    target.mOrderAddressView = finder.castView(view, R.id.order_detail_address_info_layout, "field 'mOrderAddressView'");
    view = finder.findRequiredView(source, R.id.deal_info_layout, "field 'mDealInfoView'");
    target.mDealInfoView = finder.castView(view, R.id.deal_info_layout, "field 'mDealInfoView'");
    view = finder.findRequiredView(source, R.id.deal_amount_layout, "field 'mDealAmountView'");
    target.mDealAmountView = finder.castView(view, R.id.deal_amount_layout, "field 'mDealAmountView'");
    view = finder.findRequiredView(source, R.id.order_detail_invoice_layout, "field 'mInvoiceView'");
    target.mInvoiceView = finder.castView(view, R.id.order_detail_invoice_layout, "field 'mInvoiceView'");
    view = finder.findRequiredView(source, R.id.order_detail_time_layout, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.order_detail_time_layout, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.order_detail_left_btn, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.order_detail_left_btn, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.order_detail_right_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.order_detail_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'");
    target.mServiceLayout = finder.castView(view, R.id.service_layout, "field 'mServiceLayout'");
    view = finder.findRequiredView(source, R.id.service_tip, "field 'mServiceTipTxt'");
    target.mServiceTipTxt = finder.castView(view, R.id.service_tip, "field 'mServiceTipTxt'");
    view = finder.findRequiredView(source, R.id.service_phone_num, "field 'mServicePhoneTxt'");
    target.mServicePhoneTxt = finder.castView(view, R.id.service_phone_num, "field 'mServicePhoneTxt'");
  }

  /**
   * This sets every field bound above to null, so the activity stops holding references into the
   * view tree after unbinding. A field left out here would still point at its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRootView = null;
    target.mContentView = null;
    target.mOrderStatusView = null;
    target.mDivider = null;
    target.mOrderDeliveryView = null;
    target.mOrderAddressView = null;
    target.mDealInfoView = null;
    target.mDealAmountView = null;
    target.mInvoiceView = null;
    target.mTimeView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mServiceLayout = null;
    target.mServiceTipTxt = null;
    target.mServicePhoneTxt = null;
  }
}
