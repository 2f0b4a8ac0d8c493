/*
 * Shows one tab's list of shop orders, with the status code taken from the fragment arguments, and
 * lets the user refresh, page, pay, cancel or delete orders. onCreate reads the status, injects
 * the presenter, attaches this fragment to it and registers on the EventBus. onCreateView then
 * binds the views, builds the list and asks the presenter for the first page. The presenter
 * answers through showOrders and onLoadComplete. Row buttons open the cancel-reason and delete
 * dialogs, and the choices made there go back to the presenter. An OrderChangedEvent that asks for
 * a refresh reloads the first page.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.pay.PayActivity;
import com.baidu.merchant.sv.ui.view.BottomDialogListView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.business.video.select.SpaceItemDecoration;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

public class SVShopOrderItemFragment extends SVBaseFragment implements OrderDetailCallback, OrderListLoader {


    @Bind(R.id.order_list)
    XRecyclerView mRecyclerView;

    @Bind(R.id.text_empty)
    TextView mEmptyView;

    @Bind(R.id.order_item_root)
    RelativeLayout mLayoutRoot;

    /**
     * Filled by orderComponent.inject in initInjection, and used right after it by attachView, so
     * nothing here may call it before onCreate has run.
     */
    public OrderPresenter presenter;

    SVShopOrderListAdapter adapter;

    /**
     * Decoded in onCreate from the "order_status" argument. It stays null when there are no
     * arguments and is then passed as is to the presenter and adapter.
     */
    OrderStatus orderStatus;

    private NuomiProgressDialogV loadingDialog;
    NuomiBottomBaseDialog cancelDialog;
    private NuomiAlertDialog deleteDialog;
    private SVShopOrderListAdapter.OrderActionListener actionListener;

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_order_list";
    }

    /**
     * Called with each loaded page. A refresh replaces the list and ends the pull-to-refresh
     * indicator. Otherwise a non-empty list gets the page appended and the load-more indicator
     * ends; for example, 10 shown plus 10 loaded gives 20. An empty list just takes the page as
     * its data.
     */
    @Override
    public void showOrders(List<OrderItem> orders, boolean isRefresh) {
        if (isRefresh) {
            adapter.setData(orders);
            mRecyclerView.refreshComplete();
        } else {
            if (adapter.getData().size() > 0) {
                adapter.addAllItems(orders);
                mRecyclerView.loadMoreComplete();
            } else {
                adapter.setData(orders);
            }
        }
    }

    @Override
    public void onLoadEmpty() {

    }

    /**
     * Stops the list's loading indicator once the presenter reports that a load has finished.
     */
    @Override
    public void onLoadComplete() {
        mRecyclerView.stopLoading();
    }

    /**
     * Reloads this tab's first page; the list's pull-to-refresh listener also lands here.
     */
    @Override
    public void onRefresh() {
        presenter.loadOrders(orderStatus, true);
    }

    /**
     * Builds a fresh bottom sheet listing the cancel reasons. A sheet still showing is dismissed
     * first, so only one is on screen, and the field then points at the new sheet, which both
     * click listeners dismiss.
     */
    final void showCancelReasonDialog(final long orderId) {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }

        cancelDialog = null;
        cancelDialog = DialogFactory.createBottomDialog(getContext());
        cancelDialog.setTitle(null);
        cancelDialog.setCanceledOnTouchOutside(true);
        cancelDialog.setCancelable(true);

        final BottomDialogListView view = new BottomDialogListView(getContext());
        view.setOutSideOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        // The order of this resource array fixes the reason code sent. If two strings are equal,
        // indexOf returns the first match, so both entries send the first one's code.
        final List<String> reasons = Arrays.asList(getResources().getStringArray(R.array.order_cancel_reasons));
        view.setItems(reasons, new BottomDialogListView.OnItemChooseListener() {
            @Override
            public void onItemChoose(String itemStr) {
                cancelDialog.dismiss();
                // The reason sent is one-based: the first listed reason goes out as 1.
                int index = reasons.indexOf(itemStr);
                presenter.cancelOrder(getContext(), orderId, index+1);
            }
        });
        cancelDialog.setContentView(view);
        cancelDialog.show();
    }

    /**
     * Asks for confirmation before deleting and replaces any delete dialog still showing. Only the
     * positive button calls presenter.deleteOrder; the negative button's listener does nothing
     * itself.
     */
    final void showDeleteDialog(final long orderId) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = null;
        deleteDialog = DialogFactory.createAlertDialog(getContext());
        deleteDialog.setTitle(getString(R.string.order_delete_order_title));
        deleteDialog.setMessage(getString(R.string.order_delete_order_tip));
        deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteOrder(getContext(), orderId);
            }
        });
        deleteDialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Order matters here: the status is read before it is logged and before the presenter is
     * built, and initInjection must run before setProgressDialog because it is what fills
     * presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int status = getArguments().getInt("order_status");
            orderStatus = OrderStatus.fromCode(status);
        }
        Logger.log("SVShopOrderItemFragment status: " + orderStatus, new Object[0]);
        initInjection();
        // Cancelling this progress dialog aborts the presenter's pending HTTP request through
        // cancelHttpRequest.
        loadingDialog = ProgressDialogHelper.createProgressDialog(getActivity(),
                "请求中", false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.cancelHttpRequest();
                    }
                });
        presenter.setProgressDialog(loadingDialog);
        // Paired with unregister in onDestroy, so OrderChangedEvent reaches this fragment from
        // creation until it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Views must be bound before setPageView wraps mLayoutRoot and before initRecyclerView creates
     * the adapter, because showOrders writes to both the adapter and mRecyclerView when a page
     * arrives. reset is called on the presenter before the first page is requested with isRefresh
     * true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_order_item_fragment, container, false);
        ButterKnife.bind(this, view);
        presenter.setPageView(new LoadStatus(mLayoutRoot));
        initRecyclerView();
        presenter.reset();
        presenter.loadOrders(orderStatus, true);
        return view;
    }

    /**
     * Builds an OrderComponent from the app component plus new API and order modules for this
     * context, injects this fragment, then attaches it to the presenter as its view.
     */
    private void initInjection() {
        OrderComponent orderComponent = OrderComponent.builder()
                .activityComponent(SVApp.get(getContext()).getAppComponent())
                .apiModule(new ApiModule(getContext()))
                .orderModule(new OrderModule(getContext()))
                .build();
        orderComponent.inject(this);
        presenter.attachView(this, this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter is built with this tab's status. Pull-to-refresh goes to onRefresh for the
        // first page. Reaching the end asks the presenter for the next page with isRefresh false,
        // and showOrders appends that page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new SVShopOrderListAdapter(getContext(), orderStatus);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                SVShopOrderItemFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadOrders(orderStatus, false);
            }
        });

        // Routes the row buttons. Cancel opens the reason sheet. Pay opens PayActivity with the
        // order's id, total, deal and shop names plus OrderPresenter.INDUSTRY_ID. Delete opens the
        // confirm dialog.
        actionListener = new SVShopOrderListAdapter.OrderActionListener() {
            @Override
            public void onCancelOrder(long orderId) {
                showCancelReasonDialog(orderId);
            }

            @Override
            public void onPayOrder(long orderId, long price, String dealName, String shopName) {
                startActivity(PayActivity.newIntent(getContext(), orderId, price, dealName, shopName,
                        OrderPresenter.INDUSTRY_ID));

            }

            @Override
            public void onDeleteOrder(long orderId) {
                showDeleteDialog(orderId);
            }
        };

        adapter.setOnItemClickListener(actionListener);
        // Taps on a whole row, rather than on its buttons, go to OrderItemClickListener, which
        // receives this fragment.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new OrderItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reloads the first page only when the event is non-null and asks for a refresh; any other
     * event is ignored.
     */
    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        if (event != null && event.shouldRefresh()) {
            presenter.loadOrders(orderStatus, true);
        }
    }
}
