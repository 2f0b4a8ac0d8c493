/*
 * Shows one order loaded by id and offers actions that fit the order's status. onCreate attaches
 * the injected OrderPresenter, reads the order id from the launch Intent's data URI and asks the
 * presenter to load it. The presenter answers through showOrderDetail, which fills every section
 * and sets the two bottom buttons for the status. It also answers through stopRefreshing. Back
 * presses on unfinished orders trigger a reload, and the needRefresh flag ties that reload to an
 * OrderChangedEvent posted once the new detail arrives. The cancel-reason picker and the alert
 * dialogs are each held in one field, so only one of each is open at a time.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderListAdapter;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderListView;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderStatus;
import com.baidu.merchant.sv.ui.sv_wine.order.OrderView;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.AddressInfoView;
import com.baidu.merchant.sv.ui.view.BottomDialogListView;
import com.baidu.merchant.sv.ui.view.DealAmountView;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.merchant.sv.ui.view.OrderInfoListView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单详情Activity
 */

public class OrderDetailActivity extends SVBaseToolBarActivity implements OrderView, OrderListView {

    /**
     * This is the whole content container, and LoadStatus uses it as the page view. setupRefresh
     * hides it, and it becomes visible only when showOrderDetail receives a non-null detail.
     */
    @Bind(R.id.content_view)
    View mRootView;
    /**
     * This is the pull-to-refresh wrapper. Its refresh indicator is closed in stopRefreshing and
     * at the start of every showOrderDetail.
     */
    @Bind(R.id.order_detail_content_layout)
    PullToRefreshScrollView mContentView;

    //状态
    @Bind(R.id.order_status_layout)
    ImageTextView mOrderStatusView;

    @Bind(R.id.divider1)
    View mDivider;
    //物流状态
    @Bind(R.id.order_delivery_status_layout)
    ImageTextView mOrderDeliveryView;

    //收货地址
    @Bind(R.id.order_detail_address_info_layout)
    AddressInfoView mOrderAddressView;

    //商品信息
    @Bind(R.id.deal_info_layout)
    ImageTextView mDealInfoView;

    //商品汇总
    @Bind(R.id.deal_amount_layout)
    DealAmountView mDealAmountView;

    @Bind(R.id.order_detail_invoice_layout)
    OrderInfoListView mInvoiceView;

    @Bind(R.id.order_detail_time_layout)
    OrderInfoListView mTimeView;

    @Bind(R.id.order_detail_left_btn)
    Button mLeftBtn;

    @Bind(R.id.order_detail_right_btn)
    Button mRightBtn;

    @Bind(R.id.service_layout)
    LinearLayout mServiceLayout;
    @Bind(R.id.service_tip)
    TextView mServiceTipTxt;

    @Bind(R.id.service_phone_num)
    TextView mServicePhoneTxt;

    /**
     * The id is 0 until readIntentOrderId runs, and -1 if the Intent's orderid could not be
     * parsed. Each non-null detail then overwrites it with that detail's id, and later reloads use
     * that value.
     */
    long orderId;

    /**
     * Copied from the most recent non-null detail.
     */
    long totalMoney;
    String dealName;
    String orderTitle;
    /**
     * Parsed from the last detail's status code. It is null until the first detail arrives, and
     * handleBack checks for that.
     */
    private OrderStatus orderStatus;

    /**
     * Set by the inject call in bindViewModel. onCreate uses it right after super.onCreate, so
     * injection must be done by then.
     */
    @Inject
    public OrderPresenter orderPresenter;

    /**
     * Created in readIntentOrderId, after the first load request.
     */
    OrderListAdapter.OrderItemActionListener adapterListener;


    /**
     * Created in onCreate and passed to the presenter through setProgressDialog.
     */
    private NuomiProgressDialogV progressDialog;

    @Override
    protected String getPageName() {
        return "page_sv_1919_order_detail";
    }

    /**
     * 显示取消订单原因选项
     */
    void showCancelReasonDialog(long orderId) {
        // Any open picker is dismissed and replaced, so repeated taps never stack two reason
        // lists. bottomDialog always refers to the newest one.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
        bottomDialog = DialogFactory.createBottomDialog(this);
        bottomDialog.setTitle(null);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        BottomDialogListView contentView = new BottomDialogListView(this);
        contentView.setOutSideOnClickListener(new DismissListener(this));
        // The reasons come from a string array resource, in its declared order.
        // CancelReasonSelectListener receives the tapped reason along with orderId.
        String[] stringArray = getResources().getStringArray(R.array.order_cancel_reasons);
        List<String> reasons = Arrays.asList(stringArray);
        contentView.setItems(reasons, new CancelReasonSelectListener(this, orderId));
        bottomDialog.setContentView(contentView);
        bottomDialog.show();
    }


    private void updateActionButtons(OrderStatus orderStatus) {
        if (orderStatus != null) {
            // Each case replaces both buttons' listeners, so an action from the previously shown
            // status cannot stay attached. Both buttons are shown first, since the layout hides
            // them and an earlier status may have hidden the right one; where a case hides the
            // right button again, its listener is also cleared.
            mLeftBtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            switch (orderStatus) {
                case NoPaid:
                    //未付款可取消下单或去支付
                    mLeftBtn.setText(R.string.order_detail_cancel_order);
                    mLeftBtn.setOnClickListener(new CancelOrderClickListener(this));
                    mRightBtn.setText(R.string.order_detail_pay_order);
                    mRightBtn.setOnClickListener(new PayOrderClickListener(this));
                    break;
                case NoDelivery:
                    //待发货
                    mLeftBtn.setText(R.string.order_detail_apply_after_sale);
                    mLeftBtn.setOnClickListener(new ApplyAfterSaleClickListener(this));
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
                // Delivering and Completed both keep the right button for the express query. They
                // differ only in the left action: after-sale for Delivering, delete for Completed.
                case Delivering:
                    mLeftBtn.setText(R.string.order_detail_apply_after_sale);
                    mLeftBtn.setOnClickListener(new ApplyAfterSaleClickListener(this));
                    mRightBtn.setText(R.string.order_detail_query_express);
                    mRightBtn.setOnClickListener(new QueryExpressClickListener(this));
                    break;
                case Completed:
                    mLeftBtn.setText(R.string.order_detail_delete_order);
                    mLeftBtn.setOnClickListener(new DeleteOrderClickListener(this));
                    mRightBtn.setText(R.string.order_detail_query_express);
                    mRightBtn.setOnClickListener(new QueryExpressClickListener(this));
                    break;
                case Refunding:
                    //退款退货中，可查看退款进度
                    mLeftBtn.setText(R.string.order_detail_money_track);
                    mLeftBtn.setOnClickListener(new MoneyTrackClickListener(this));
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
                case CompleteRefund:
                    //已退款
                    mLeftBtn.setText(R.string.order_detail_money_track);
                    mLeftBtn.setOnClickListener(new MoneyTrackClickListener(this));
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
                case Cancel:
                    //已取消
                    mLeftBtn.setText(R.string.order_detail_delete_order);
                    mLeftBtn.setOnClickListener(new DeleteOrderClickListener(this));
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
            }
        }
    }


    private void showServiceInfo(String serviceSupplier, String serviceSupplierPhone) {
        // The section appears only when both the supplier name and the phone are non-empty. If
        // either is missing, the whole section is hidden, so a name or number never appears alone.
        if (!TextUtils.isEmpty(serviceSupplier) && !TextUtils.isEmpty(serviceSupplierPhone)) {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceTipTxt.setText(serviceSupplier);
            mServicePhoneTxt.setText(serviceSupplierPhone);
            // A new listener is set on each call, so a tap always dials the latest number.
            mServicePhoneTxt.setOnClickListener(new DialPhoneClickListener(this, serviceSupplierPhone));
        } else {
            mServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three summary rows in a fixed order. The first is the item total, whose label is
     * formatted with the item count. The second is carriage, taken from traceMoney, and the third
     * is the discount. All amounts go through MoneyFormatter; showOrderDetail passes the grand
     * total separately.
     */
    private List<DealAmountView.AmountItem> buildAmountItems(OrderDetailInfo orderDetailInfo) {
        List<DealAmountView.AmountItem> items = new ArrayList<>();
        DealAmountView.AmountItem totalItem = new DealAmountView.AmountItem();
        totalItem.key = getString(R.string.order_detail_deal_amount, orderDetailInfo.count);
        totalItem.value = MoneyFormatter.format(this, orderDetailInfo.totalMoney);
        items.add(totalItem);

        DealAmountView.AmountItem carriageItem = new DealAmountView.AmountItem();
        carriageItem.key = getString(R.string.order_detail_carriage);
        carriageItem.value = MoneyFormatter.format(this, orderDetailInfo.traceMoney);
        items.add(carriageItem);

        DealAmountView.AmountItem discountItem = new DealAmountView.AmountItem();
        discountItem.key = getString(R.string.order_confirm_discount_header);
        discountItem.value = MoneyFormatter.format(this, orderDetailInfo.discountMoney);
        items.add(discountItem);

        return items;
    }

    /**
     * Shared by the delete confirmation and the dial prompt, so opening either one dismisses the
     * other if it is showing.
     */
    private NuomiAlertDialog alertDialog;

    void showDeleteOrderDialog(final long orderId) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setTitle(getString(R.string.order_delete_order_title));
        alertDialog.setMessage(getString(R.string.order_delete_order_tip));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DeleteDialogCancelListener(this));
        // Only the positive button's listener receives the order id; the negative one gets just
        // the activity.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DeleteDialogConfirmListener(this, orderId));
        alertDialog.show();
    }

    /**
     * Holds the open cancel-reason picker so that the next showCancelReasonDialog can dismiss it.
     */
    NuomiBottomBaseDialog bottomDialog;

    void showDialDialog(String tel) {
        // An empty number opens nothing and leaves any current alert dialog untouched.
        if (StringUtils.isEmpty(tel)) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setMessage(tel);
        alertDialog.setTitle(null);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_dial), new DialClickListener(this, tel));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialCancelListener(this));
        alertDialog.show();
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // Builds the order component from the app component plus modules bound to this activity,
        // then injects orderPresenter.
        OrderComponent.builder().activityComponent(activityComponent).orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this)).build().inject(this);
    }

    @Override
    public void handleBack() {

        // Only Completed and Cancel leave the screen. For these two, the list is told to refresh
        // straight away, because no reload happens on this path.
        if (orderStatus != null && (orderStatus.getCode() == OrderStatus.Completed.getCode() || orderStatus.getCode()
                == OrderStatus.Cancel.getCode())) {
            //订单已完成或已取消时，返回并刷新订单列表
            EventBus.getDefault().post(new OrderChangedEvent(true));
            finish();
        } else {
            //一定需要刷新
            orderPresenter.loadOrderDetail(orderId);
            // Every other status, including null before the first load, reloads the detail instead
            // of closing. The flag makes showOrderDetail post the list refresh when the reloaded
            // result arrives.
            needRefresh = true;

        }
    }

    /**
     * True between a back-triggered reload and the next showOrderDetail.
     */
    private boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below use mRootView and mContentView, which need this layout inflated first.
        setContentView(R.layout.sv_order_detail_activity);
        initPresenter();
        // The page view must be set before readIntentOrderId runs, because that method already
        // starts the first load.
        orderPresenter.setPageView(new LoadStatus(mRootView));
        readIntentOrderId();
        setupRefresh();
        progressDialog = ProgressDialogHelper.createProgressDialog(this, "请求中", false, new ProgressCancelListener(this));
        orderPresenter.setProgressDialog(progressDialog);
        setToolbarTitle(getString(R.string.order_detail_title));
    }

    @Override
    public void stopRefreshing() {
        // The null check covers calls that arrive after unbind has set the views to null.
        if (mContentView != null) {
            mContentView.onRefreshComplete();
        }
    }

    @Override
    public void showOrderDetail(OrderDetailInfo orderDetailInfo) {
        // The event is posted here, not in handleBack, so the list refresh goes out only once the
        // reload has delivered a result. Clearing the flag limits it to one event per back press.
        if(needRefresh){
            EventBus.getDefault().post(new OrderChangedEvent(true));
            needRefresh=false;
        }
        mContentView.onRefreshComplete();

        // A null detail hides the whole content and leaves the status, buttons and cached fields
        // as they were.
        if (orderDetailInfo == null) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
            orderStatus = OrderStatus.fromCode(orderDetailInfo.status);
            orderId = orderDetailInfo.orderId;
            totalMoney = orderDetailInfo.totalMoney;

            dealName = orderDetailInfo.dealName;
            orderTitle = orderDetailInfo.title;

            // The status row is display-only, with no arrow and no click handler.
            mOrderStatusView.setNextImgAndClick(false, null);
            //订单状态

            mOrderStatusView.setStatusWithHtml(orderStatus.getIconRes(),
                    getString(orderStatus.getTextRes()),
                    getString(R.string.order_detail_orderid, orderDetailInfo.orderId));

            //物流状态
            if (orderDetailInfo.showShip) {
                mOrderDeliveryView.setVisibility(View.VISIBLE);
                // The delivery row is tappable only when shipping info exists. Tapping it uses the
                // same QueryExpressClickListener as the right button.
                mOrderDeliveryView.setNextImgAndClick(true, new QueryExpressClickListener(this));
                mOrderDeliveryView.setStatusWithHtml(R.mipmap.goods_detail_about_refund,orderDetailInfo.traceMessage,
                        orderDetailInfo.traceTime);
            } else {
                mOrderDeliveryView.setVisibility(View.GONE);
            }

            //收货地址
            mOrderAddressView.showAddressInfo(orderDetailInfo.contactName,orderDetailInfo.contactTel,orderDetailInfo.address);
            // The address and deal rows are display-only as well.
            mOrderAddressView.setArrowAndClick(false, null);

            mDealInfoView.setNextImgAndClick(false,null);
            mDealInfoView.setStatusWithUrl(
                    orderDetailInfo.tinyImage,
                    orderDetailInfo.dealName,
                    MoneyFormatter.format(this, orderDetailInfo.unitPrice));

            // The rows come from buildAmountItems, and the second argument is the total amount.
            mDealAmountView.setAmounts(buildAmountItems(orderDetailInfo),
                    MoneyFormatter.format(this, orderDetailInfo.totalMoney));

            //发票和备注
            List<String> invoiceValues = new ArrayList<>();
            invoiceValues.add(getString(R.string.order_detail_invoice_title,
                    StringUtils.isEmpty(orderDetailInfo.invoiceTitle) ? getString(R.string.order_no_invoice_tip) : orderDetailInfo.invoiceTitle));
            // An empty remark still adds an empty entry. The invoice list therefore always holds
            // exactly two values: the title (or the no-invoice text) and the remark.
            invoiceValues.add(StringUtils.isEmpty(orderDetailInfo.descrip) ? "" : getString(R.string.order_busi_mark, orderDetailInfo.descrip));
            mInvoiceView.setInfo(getString(R.string.order_detail_invoice_label), invoiceValues);

            //更多订单信息
            if (orderDetailInfo.detailTimes != null && orderDetailInfo.detailTimes.size() > 0) {
                // The time list is shown only when detailTimes is non-null and non-empty.
                // Otherwise it is hidden, so times from an earlier load do not stay on screen.
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setInfo(getString(R.string.order_detail_time_title), orderDetailInfo.detailTimes);
            } else {
                mTimeView.setVisibility(View.GONE);
            }

            //服务商信息
            showServiceInfo(orderDetailInfo.serviceSupplier, orderDetailInfo.serviceSupplierPhone);

            updateActionButtons(orderStatus);

        }
    }

    /**
     * attachView registers this activity for both view roles, and reset runs before any load is
     * requested.
     */
    private void initPresenter() {
        orderPresenter.attachView(this, this);
        orderPresenter.reset();
    }
    private void readIntentOrderId() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if(uri!=null){
                try {
                    // A missing orderid parameter or non-numeric text throws here, and the id
                    // becomes -1. With no Intent or no data URI, the id stays 0. Either way, the
                    // load below is still requested.
                    orderId = Long.parseLong(uri.getQueryParameter("orderid"));
                } catch (Exception e) {
                    orderId = -1;
                    e.printStackTrace();
                }
            }

        }
        orderPresenter.loadOrderDetail(orderId);
        adapterListener=new AdapterItemActionListener(this);
    }

    private void setupRefresh() {
        mRootView.setVisibility(View.GONE);
        mContentView.setOnRefreshListener(new RefreshListener(this));
        // Only pulling from the top is enabled, and each pull goes to RefreshListener.
        mContentView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


}
