/*
 * Shows one order, loaded through the presenter in orderListener using the order id taken from the
 * launching intent's data URI. The presenter reports back through showOrderDetail,
 * finishRefreshing and onDetailDismissed. showOrderDetail fills the views and stores the order's
 * status, id, money and names, and the button handlers and dialogs read these fields at click
 * time. The status picks the actions: an unpaid order offers cancel-with-reason and pay, while a
 * completed or cancelled order offers delete. An OrderChangedEvent is posted on EventBus whenever
 * an action changes the order, so other screens can refresh.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.data.util.MoneyFormatter;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderDetailCallback;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderDetailView;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderStatus;
import com.baidu.merchant.sv.ui.sv_shop.order.SVShopOrderListAdapter;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.BottomDialogListView;
import com.baidu.merchant.sv.ui.view.DealAmountView;
import com.baidu.merchant.sv.ui.view.ImageTextView;
import com.baidu.merchant.sv.ui.view.OrderInfoListView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;
import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshScrollView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SVShopOrderDetailActivity extends SVBaseToolBarActivity implements
        OrderDetailView, OrderDetailCallback {
    /**
     * Created in onCreate and handed to the presenter.
     */
    private NuomiProgressDialogV progressDialog;
    /**
     * Status decoded from the last loaded detail; null until the first detail arrives.
     * onDetailDismissed reads it to choose between closing and reloading.
     */
    private OrderStatus orderStatus;
    /**
     * Shared by the delete and dial dialogs; each builder dismisses whatever is showing first, so
     * at most one of them is open.
     */
    private NuomiAlertDialog alertDialog;
    NuomiBottomBaseDialog bottomDialog;
    /**
     * Set when onDetailDismissed starts a reload, so the next showOrderDetail posts a single
     * OrderChangedEvent and clears it.
     */
    private boolean needsRefresh;

    @Bind(R.id.order_detail_content_layout) PullToRefreshScrollView mContentView;
    @Bind(R.id.content_view) View mRootView;
    @Bind(R.id.order_status_layout) ImageTextView mOrderStatusView;
    @Bind(R.id.deal_info_layout) ImageTextView mDealInfoView;
    @Bind(R.id.deal_amount_layout) DealAmountView mDealAmountView;
    @Bind(R.id.order_detail_time_layout) OrderInfoListView mTimeView;
    @Bind(R.id.order_detail_left_btn) Button mLeftBtn;
    @Bind(R.id.order_detail_right_btn) Button mRightBtn;
    @Bind(R.id.service_layout) LinearLayout mServiceLayout;
    @Bind(R.id.service_tip) TextView mServiceTipTxt;
    @Bind(R.id.service_phone_num) TextView mServicePhoneTxt;

    public OrderPresenter orderListener;

    /**
     * Starts as the id parsed from the intent (0 if there is no data URI, -1 if parsing fails),
     * then is overwritten by each loaded detail.
     */
    long orderId;
    long totalMoney;
    String dealName, title;
    /**
     * Built in readOrderIdFromIntent; the pay button goes through it.
     */
    SVShopOrderListAdapter.OrderActionListener itemListener;

    /**
     * Only the positive button calls the presenter; the negative listener does nothing beyond the
     * dialog's own handling.
     */
    private void showDeleteDialog(final long orderId) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setTitle(getString(R.string.order_delete_order_title));
        alertDialog.setMessage(getString(R.string.order_delete_order_tip));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderListener.deleteOrder(SVShopOrderDetailActivity.this, orderId);
                    }
                });
        alertDialog.show();
    }

    /**
     * Lists the reasons from the order_cancel_reasons array in a bottom sheet that closes on an
     * outside tap.
     */
    private void showCancelReasons(final long orderId) {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
        bottomDialog = DialogFactory.createBottomDialog(this);
        bottomDialog.setTitle(null);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        BottomDialogListView view = new BottomDialogListView(this);
        view.setOutSideOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        final List<String> cancelReasons = Arrays.asList(getResources().getStringArray(R.array.order_cancel_reasons));
        // indexOf returns the first match, so if two reasons had the same text both would send the
        // earlier one's number.
        view.setItems(cancelReasons, new BottomDialogListView.OnItemChooseListener() {

            @Override
            public void onItemChoose(String itemStr) {
                // The reason sent is one-based: the first listed reason goes out as 1.
                orderListener.cancelOrder(SVShopOrderDetailActivity.this, orderId, cancelReasons.indexOf(itemStr) + 1);
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(view);
        bottomDialog.show();
    }

    /**
     * Handles only NoPaid, Completed and Cancel; a null or any other status leaves both buttons as
     * they were.
     */
    private void updateActionButtons(OrderStatus orderStatus) {
        if (orderStatus != null) {
            switch (orderStatus) {
                case NoPaid:
                    mLeftBtn.setText(R.string.order_detail_cancel_order);
                    mLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancelReasons(orderId);
                        }
                    });

                    mRightBtn.setText(R.string.order_detail_pay_order);
                    mRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the fields when clicked, so the pay request uses the values
                            // from the latest showOrderDetail.
                            itemListener.onPayOrder(orderId, totalMoney, dealName, title);
                        }
                    });
                    break;
                case Completed:
                    mLeftBtn.setText(R.string.order_detail_delete_order);
                    mLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(orderId);
                        }
                    });
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
                case Cancel:
                    mLeftBtn.setText(R.string.order_detail_delete_order);
                    mLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(orderId);
                        }
                    });
                    mRightBtn.setVisibility(View.GONE);
                    mRightBtn.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * The section is shown only when both the tip and the phone are non-empty; if either is
     * missing, the whole block is hidden.
     */
    private void updateServiceInfo(String serviceTip, final String serviceSupplierPhone) {
        if (TextUtils.isEmpty(serviceTip) || TextUtils.isEmpty(serviceSupplierPhone)) {
            mServiceLayout.setVisibility(View.GONE);
        } else {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceTipTxt.setText(serviceTip);
            mServicePhoneTxt.setText(serviceSupplierPhone);
            mServicePhoneTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialDialog(serviceSupplierPhone);
                }
            });
        }
    }

    /**
     * Builds a single row. For example, with count 3 the key is the order_detail_deal_amount text
     * with 3 filled in, and the value is totalMoney passed through MoneyFormatter.
     */
    private List<DealAmountView.AmountItem> buildAmountItems(OrderDetailInfo info) {
        List<DealAmountView.AmountItem> lst = new ArrayList<>();

        DealAmountView.AmountItem item = new DealAmountView.AmountItem();
        item.key = getString(R.string.order_detail_deal_amount, info.count);
        item.value = MoneyFormatter.format(this, info.totalMoney);
        lst.add(item);

        return lst;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. For example, the phone 12345
     * becomes the URI tel:12345, and the user still has to place the call.
     */
    private void showDialDialog(final String serviceSupplierPhone) {
        if (StringUtils.isEmpty(serviceSupplierPhone)) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = DialogFactory.createAlertDialog(this);
        alertDialog.setMessage(serviceSupplierPhone);
        alertDialog.setTitle(null);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.dialog_dial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceSupplierPhone)));
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_order_detail";
    }

    @Override
    public void showOrderDetail(OrderDetailInfo orderDetail) {
        if (needsRefresh) {
            EventBus.getDefault().post(new OrderChangedEvent(true));
            needsRefresh = false;
        }
        // Stops the pull-to-refresh spinner whether or not a detail arrived.
        mContentView.onRefreshComplete();
        // A null detail hides the whole content area rather than showing stale or empty fields.
        if (orderDetail == null) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);

            // These fields are updated before the views are, so the handlers attached below see
            // this order's values.
            orderStatus = OrderStatus.fromCode(orderDetail.status);
            orderId = orderDetail.orderId;
            totalMoney = orderDetail.totalMoney;
            dealName = orderDetail.dealName;
            title = orderDetail.title;

            // Turns off the arrow and click on both header rows; they are display-only here.
            mOrderStatusView.setNextImgAndClick(false, null);
            mOrderStatusView.setStatusWithHtml(orderStatus.getIconResId(),
                    getString(orderStatus.getNameResId()),
                    getString(R.string.order_detail_orderid, String.valueOf(orderDetail.orderId)));

            mDealInfoView.setNextImgAndClick(false, null);
            mDealInfoView.setStatusWithUrl(orderDetail.tinyImage,
                    orderDetail.dealName, MoneyFormatter.format(this, orderDetail.unitPrice));

            mDealAmountView.setAmounts(buildAmountItems(orderDetail),
                    MoneyFormatter.format(this, orderDetail.totalMoney));

            // The time list appears only when there is at least one entry; null and empty lists
            // both hide it.
            if (orderDetail.detailTimes != null && orderDetail.detailTimes.size() > 0) {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setInfo(getString(R.string.order_detail_time_title),
                        orderDetail.detailTimes);
            } else {
                mTimeView.setVisibility(View.GONE);
            }

            updateServiceInfo(orderDetail.serviceSupplier, orderDetail.serviceSupplierPhone);

            updateActionButtons(orderStatus);
        }
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        OrderComponent.builder()
                .activityComponent(activityComponent)
                .orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onDetailDismissed() {
        // Completed or cancelled orders close the page; others are reloaded
        if (orderStatus != null
                && (orderStatus.getCode() == OrderStatus.Completed.getCode() ||
                orderStatus.getCode() == OrderStatus.Cancel.getCode())) {
            // The event is posted before finish so that listeners learn of the change even though
            // this page closes.
            EventBus.getDefault().post(new OrderChangedEvent(true));
            finish();
        } else {
            orderListener.loadOrderDetail(orderId);
            // The flag is set after the request, but the result arrives through showOrderDetail,
            // which then posts the change event.
            needsRefresh = true;
        }
    }

    /**
     * The content stays hidden until the first detail arrives. Pulling from the top reloads
     * whatever orderId holds at that moment.
     */
    private void setupRefresh() {
        mRootView.setVisibility(View.GONE);
        mContentView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                orderListener.loadOrderDetail(orderId);
            }
        });
        mContentView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void finishRefreshing() {
        // Guards against the call arriving when the bound views are unset, such as after unbind.
        if (mContentView != null) {
            mContentView.onRefreshComplete();
        }
    }

    /**
     * Registers this activity as both the view and the callback, then resets the presenter, before
     * any load is requested.
     */
    private void initPresenter() {
        orderListener.attachView(this, this);
        orderListener.reset();
    }

    /**
     * Expects a data URI with an orderid query parameter. For example, ?orderid=42 gives 42. A
     * missing parameter makes parseLong throw, and a non-numeric one does too, giving -1. The load
     * is requested even for 0 or -1.
     */
    private void readOrderIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    orderId = Long.parseLong(uri.getQueryParameter("orderid"));
                } catch (Exception ex) {
                    orderId = -1;
                    ex.printStackTrace();
                }
            }
        }

        orderListener.loadOrderDetail(orderId);
        // The callbacks take their arguments from the caller instead of the fields; pay launches
        // PayActivity with the presenter's industry id.
        itemListener = new SVShopOrderListAdapter.OrderActionListener() {

            @Override
            public void onCancelOrder(long orderId) {
                showCancelReasons(orderId);
            }

            @Override
            public void onPayOrder(long orderId, long totalMoney, String dealName, String title) {
                startActivity(PayActivity.newIntent(SVShopOrderDetailActivity.this, orderId, totalMoney,
                        dealName, title, OrderPresenter.INDUSTRY_ID));
            }

            @Override
            public void onDeleteOrder(long orderId) {
                showDeleteDialog(orderId);
            }
        };
    }

    /**
     * setContentView must come first so the bound views exist. The presenter is attached and given
     * the page view before the first load, and the refresh listener and progress dialog are set up
     * after that load has been requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_shop_order_detail_activity);

        initPresenter();
        orderListener.setPageView(new LoadStatus(mRootView));
        readOrderIdFromIntent();
        setupRefresh();

        progressDialog = ProgressDialogHelper.createProgressDialog(this, "请求中", false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        orderListener.setProgressDialog(progressDialog);

        setToolbarTitle(getString(R.string.order_detail_title));
    }
}
