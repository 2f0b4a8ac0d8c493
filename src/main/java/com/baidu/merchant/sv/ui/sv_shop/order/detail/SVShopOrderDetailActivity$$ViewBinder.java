/*
 * Wires the order detail screen's views into the activity's fields and releases them again. bind
 * runs the toolbar base binder first, then looks up each view by resource id in source and stores
 * it on the target, cast to the field's declared type. unbind calls the base unbind and then nulls
 * the same eleven fields, so every field set in bind is released.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.baidu.merchant.sv.ui.view.DealAmountView;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.merchant.sv.ui.view.OrderInfoListView;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.nuomi.merchant.R;

public class SVShopOrderDetailActivity$$ViewBinder<T extends SVShopOrderDetailActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder goes first so the inherited toolbar fields are ready before this screen's
    // own fields; unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // renamed layout id fails at bind time instead of leaving a null field. The root view is
    // stored without a cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.content_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.order_detail_content_layout, "field 'mContentView'");
    // castView rejects a view whose class does not match the field type, for example a plain
    // ScrollView in place of the pull-to-refresh container; the quoted field name appears in that
    // error.
    target.mContentView = (PullToRefreshScrollView) finder.castView(view, R.id.order_detail_content_layout, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.order_status_layout, "field 'mOrderStatusView'");
    target.mOrderStatusView = (ImageTextView) finder.castView(view, R.id.order_status_layout, "field 'mOrderStatusView'");
    view = finder.findRequiredView(source, R.id.deal_info_layout, "field 'mDealInfoView'");
    target.mDealInfoView = (ImageTextView) finder.castView(view, R.id.deal_info_layout, "field 'mDealInfoView'");
    view = finder.findRequiredView(source, R.id.deal_amount_layout, "field 'mDealAmountView'");
    target.mDealAmountView = (DealAmountView) finder.castView(view, R.id.deal_amount_layout, "field 'mDealAmountView'");
    view = finder.findRequiredView(source, R.id.order_detail_time_layout, "field 'mTimeView'");
    target.mTimeView = (OrderInfoListView) finder.castView(view, R.id.order_detail_time_layout, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.order_detail_left_btn, "field 'mLeftBtn'");
    target.mLeftBtn = (Button) finder.castView(view, R.id.order_detail_left_btn, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.order_detail_right_btn, "field 'mRightBtn'");
    target.mRightBtn = (Button) finder.castView(view, R.id.order_detail_right_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'");
    target.mServiceLayout = (LinearLayout) finder.castView(view, R.id.service_layout, "field 'mServiceLayout'");
    view = finder.findRequiredView(source, R.id.service_tip, "field 'mServiceTipTxt'");
    target.mServiceTipTxt = (TextView) finder.castView(view, R.id.service_tip, "field 'mServiceTipTxt'");
    view = finder.findRequiredView(source, R.id.service_phone_num, "field 'mServicePhoneTxt'");
    target.mServicePhoneTxt = (TextView) finder.castView(view, R.id.service_phone_num, "field 'mServicePhoneTxt'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these drops the activity's references to the view tree, so later callers such as
    // finishRefreshing must expect null fields.
    target.mRootView = null;
    target.mContentView = null;
    target.mOrderStatusView = null;
    target.mDealInfoView = null;
    target.mDealAmountView = null;
    target.mTimeView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mServiceLayout = null;
    target.mServiceTipTxt = null;
    target.mServicePhoneTxt = null;
  }
}
