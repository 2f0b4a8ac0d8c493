/*
 * Shows one tab's order list for the order status taken from the fragment arguments. Results
 * arrive through showOrders, and the recycler view's pull-to-refresh and load-more call back into
 * the presenter. onCreate must run first: it injects the presenter, attaches this fragment as both
 * view and loading listener, and hands it the progress dialog. onCreateView then binds views,
 * gives the presenter a LoadStatus over the root layout, and starts the first load. While the
 * fragment is registered, between onCreate and onDestroy, an OrderChangedEvent that asks for a
 * refresh triggers a new load.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridevik.core.Logger;
import com.baidu.merchant.sv.SVApp;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.base.SVBaseFragment;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_wine.order.injection.OrderModule;
import com.baidu.merchant.sv.ui.view.BottomDialogListView;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiBottomBaseDialog;
import com.baidu.tuan.businesslib.widget.dialog.NuomiProgressDialogV;
import com.baidu.tuan.businesslib.widget.dialog.ProgressDialogHelper;
import com.baidu.tuan.businesslib.widget.recyclerview.ItemClickSupport;
import com.baidu.tuan.business.video.select.SpaceItemDecoration;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

public class OrderItemFragment extends SVBaseFragment implements OrderListView, OrderLoadingListener {
    @Bind(R.id.text_empty)
    TextView mEmptyView;
    @Bind(R.id.order_item_root)
    RelativeLayout mLayoutRoot;
    @Bind(R.id.order_list)
    XRecyclerView mRecyclerView;

    /**
     * Status this tab lists. It stays null when no arguments were given, and it is passed
     * unchanged to the adapter and to every loadOrders call.
     */
    OrderStatus orderStatus;
    /**
     * Current cancel-reason sheet. It is replaced each time showCancelReasonDialog runs, so at
     * most one sheet from this fragment is showing.
     */
    NuomiBottomBaseDialog cancelReasonDialog;
    private NuomiProgressDialogV loadingDialog;
    /**
     * Filled by injectDependencies. It is null until onCreate has run, so every call through it
     * depends on onCreate coming first.
     */
    public OrderPresenter presenter;
    OrderListAdapter adapter;
    private OrderListAdapter.OrderItemActionListener itemListener;
    private NuomiAlertDialog deleteDialog;

    /**
     * Shows a bottom sheet listing the order_cancel_reasons string array. Any sheet still showing
     * is dismissed first, so repeated taps don't stack sheets. A chosen reason goes to a
     * CancelReasonSelectedListener that holds this fragment and orderId. A tap outside the list
     * goes to a CancelDialogOutsideClickListener.
     */
    final void showCancelReasonDialog(final long orderId) {
        if (cancelReasonDialog != null && cancelReasonDialog.isShowing()) {
            cancelReasonDialog.dismiss();
        }
        cancelReasonDialog = null;

        cancelReasonDialog = DialogFactory.createBottomDialog(getContext());
        cancelReasonDialog.setTitle(null);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
        cancelReasonDialog.setCancelable(true);


        BottomDialogListView bottomDialogListView = new BottomDialogListView(getContext());
        bottomDialogListView.setOutSideOnClickListener(new CancelDialogOutsideClickListener(this));

        bottomDialogListView.setItems(Arrays.asList(getResources().getStringArray(R.array.order_cancel_reasons)), new CancelReasonSelectedListener(this, orderId));

        cancelReasonDialog.setContentView(bottomDialogListView);

        cancelReasonDialog.show();
    }

    /**
     * Asks for confirmation before deleting, dismissing any earlier delete dialog first. The OK
     * button's listener gets orderId, while the cancel button's listener gets only the fragment.
     */
    final void showDeleteDialog(final long orderId) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        deleteDialog = null;
        deleteDialog = DialogFactory.createAlertDialog(getContext());
        deleteDialog.setTitle(getString(R.string.order_delete_order_title));
        deleteDialog.setMessage(getString(R.string.order_delete_order_tip));
        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_cancel), new DeleteDialogCancelListener(this));

        deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DeleteDialogConfirmListener(this, orderId));

        deleteDialog.show();
    }

    /**
     * Builds the order component from the app component plus new API and order modules, and
     * injects this fragment, which fills presenter. attachView must come after inject because
     * presenter is null before it.
     */
    private void injectDependencies() {
        OrderComponent.builder().activityComponent(SVApp.get(getContext()).getAppComponent())
                .apiModule(new ApiModule(getContext()))
                .orderModule(new OrderModule(getContext()))
                .build().inject(this);

        presenter.attachView(this, this);
    }

    /**
     * Needs the bound views and orderStatus, so it runs from onCreateView after ButterKnife.bind.
     * The adapter reports taps on per-order buttons through OrderItemActionBinder.
     * ItemClickSupport handles taps on a whole row.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new OrderListAdapter(getContext(),orderStatus);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setLoadingListener(new RecyclerLoadingListener(this));

        itemListener = new OrderItemActionBinder(this);
        adapter.setOnItemClickListener(itemListener);


        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new OrderItemClickListener(this));
    }

    @Override
    protected String getPageName() {
        return "page_sv_1919_order_list";
    }

    /**
     * A true isAppend replaces the adapter data and ends pull-to-refresh. A false one appends to a
     * non-empty list and ends load-more, or fills an empty list without ending either. For
     * example, with 10 rows shown, isAppend false and 5 orders gives 15 rows.
     */
    @Override
    public void showOrders(List<OrderItem> orderItems, boolean isAppend) {
        if (isAppend) {
            adapter.setData(orderItems);

            mRecyclerView.refreshComplete();
        } else {

            if (adapter.getData().size() > 0) {
                adapter.addAllItems(orderItems);
                mRecyclerView.loadMoreComplete();
            } else {
                adapter.setData(orderItems);
            }
        }

    }

    @Override
    public void finishLoading() {
        mRecyclerView.stopLoading();
    }

    /**
     * Pull-to-refresh and load-more differ only in the flag passed to loadOrders: true here, false
     * in onLoadMore.
     */
    @Override
    public void onRefresh() {
        presenter.loadOrders(orderStatus, true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadOrders(orderStatus, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            orderStatus = OrderStatus.fromCode(this.getArguments().getInt("order_status"));
        }

        Logger.log("OrderItemFragment status: " + orderStatus, new Object[0]);

        injectDependencies();
        // Built after injection because it is handed straight to presenter on the next line.
        loadingDialog = ProgressDialogHelper.createProgressDialog(getActivity(), "请求中", false, new LoadingDialogCancelListener(this));
        presenter.setProgressDialog(loadingDialog);

        // Paired with the unregister in onDestroy. Until then, posted OrderChangedEvents reach
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_order_item_fragment, container, false);
        ButterKnife.bind(this, view);
        // Order matters here. Views are bound, the page view is set and the adapter is created
        // before reset and the first refresh load, so results have an adapter to land in.
        presenter.setPageView(new LoadStatus(mLayoutRoot));
        initRecyclerView();
        presenter.reset();
        presenter.loadOrders(orderStatus, true);

        return view;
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
     * Reloads from the top only when the event is non-null and asks for a refresh. Any other event
     * is ignored.
     */
    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        if (event != null && event.shouldRefresh()) {
            presenter.loadOrders(orderStatus, true);
        }
    }
}
