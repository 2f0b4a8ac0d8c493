/*
 * Serves the web shop's order screens from two Retrofit services: OrderService, created here from
 * the context, for lists, detail, cancel, delete and submit, and OrderArgs for branches and the
 * agreement. Every request goes through run, which adds its subscriber to one
 * CompositeSubscription so cancelHttpRequest can drop them all at once. Results go to the attached
 * view or listener without a null check, so a screen must attach what a call reports to before
 * calling it. List paging keeps currentPage and totalPage, which advance only on a successful
 * page.
 */
package com.baidu.merchant.sv.ui.sv_shop.order;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.data.model.shop.BranchModel;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.sv_shop.order.confirm.ToolbarListener;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The web shop's orders (industry 6): a status's list page by page, one order's detail, cancel and
 * delete, the branches a goods can be bought for, the purchase agreement, and submit.
 */
public class OrderPresenter extends PagedLoadPresenter {
    /**
     * Industry code sent with every order list request.
     */
    public static final int INDUSTRY_ID = 6;

    private final OrderArgs shopService;
    private final OrderService service;
    private final ServiceRequest request = new ServiceRequest();
    /**
     * Holds the subscriber of each request started through run; clear unsubscribes them all, and
     * the composite stays usable for later requests.
     */
    private final CompositeSubscription requests = new CompositeSubscription();
    private OrderListLoader listLoader;
    private OrderDetailView detailView;
    private BranchView branchView;
    private ToolbarListener toolbarListener;
    private ShopOrderListener shopOrderListener;

    public OrderPresenter(Context context, OrderArgs shopService) {
        this.context = context;
        this.shopService = shopService;
        this.service = ServiceRequest.create(context, OrderService.class);
    }

    /**
     * Each attachView overload sets only its own view, so a screen using several must call each
     * one.
     */
    public void attachView(OrderDetailCallback callback, OrderListLoader listLoader) {
        this.listLoader = listLoader;
    }

    public void attachView(OrderDetailView detailView, OrderDetailCallback callback) {
        this.detailView = detailView;
    }

    public void attachView(BranchView branchView) {
        this.branchView = branchView;
    }

    public void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    public void setShopOrderListener(ShopOrderListener shopOrderListener) {
        this.shopOrderListener = shopOrderListener;
    }

    @Override
    public void reset() {
        // Unlike the goods presenter, totalPage also returns to 0.
        currentPage = 1;
        totalPage = 0;
    }

    /** Drops the answers of requests still under way. */
    public void cancelHttpRequest() {
        requests.clear();
    }

    /** The status's first page again (refresh), or its next page. */
    public void loadOrders(OrderStatus status, final boolean refresh) {
        // A load-more past the last page only reports completion; a refresh always goes out.
        if (!refresh && isLastPage()) {
            listLoader.onLoadComplete();
            return;
        }
        // For example with currentPage 2, a load-more asks for page 3 and a refresh for page 1.
        final int page = refresh ? 1 : currentPage + 1;
        // the first page loads while the list page is being created (not yet in its window): behind the dialog
        setLoadType(refresh ? LoadType.ASYNC : LoadType.LOAD_MORE);
        // The status is sent by its getCode value together with INDUSTRY_ID.
        run(service.listOrders(request.params(), request.ticket(), INDUSTRY_ID, status.getCode(), page),
                new PageSubscriber<DataResponse<OrderService.OrderPage>>() {
                    @Override
                    public void onNext(DataResponse<OrderService.OrderPage> response) {
                        super.onNext(response);
                        // A non-zero code or a missing page leaves currentPage and totalPage
                        // unchanged and shows nothing.
                        if (response != null && response.code == 0 && response.data != null
                                && response.data.data != null) {
                            currentPage = page;
                            totalPage = response.data.totalPage;
                            // The page is shown even when empty; an empty first page also triggers
                            // onLoadEmpty, and reaching the last page triggers onLoadComplete at
                            // once so the list stops offering more.
                            listLoader.showOrders(response.data.data, refresh);
                            if (refresh && response.data.data.isEmpty()) {
                                listLoader.onLoadEmpty();
                            }
                            if (isLastPage()) {
                                listLoader.onLoadComplete();
                            }
                        }
                    }
                });
    }

    public void loadOrderDetail(long orderId) {
        run(service.orderDetail(request.params(), request.ticket(), orderId),
                new PageSubscriber<DataResponse<OrderDetailInfo>>() {
                    @Override
                    public void onNext(DataResponse<OrderDetailInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            // Code 0 with null data still reaches showOrderDetail.
                            detailView.showOrderDetail(response.data);
                        }
                    }

                    // finishRefreshing runs only on error; on success only showOrderDetail is
                    // called.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        detailView.finishRefreshing();
                    }
                });
    }

    /** Cancels the order for the reason at reasonCode (the list's reasons, counted from 1). */
    public void cancelOrder(Context context, long orderId, int reasonCode) {
        // The reason is sent as a string, so reasonCode 2 goes out as "2".
        run(service.cancelOrder(request.params(), request.ticket(), orderId, String.valueOf(reasonCode)),
                new OrderChangeSubscriber());
    }

    public void deleteOrder(Context context, long orderId) {
        // Delete shares OrderChangeSubscriber with cancel, so both end the same way.
        run(service.deleteOrder(request.params(), request.ticket(), orderId), new OrderChangeSubscriber());
    }

    public void loadBranches(long dealId) {
        run(shopService.branches(request.params(), request.ticket(), dealId), new PageSubscriber<BranchModel>() {
            @Override
            public void onNext(BranchModel model) {
                super.onNext(model);
                if (model != null && model.code == 0 && model.data != null) {
                    // The branches always arrive with refresh true, as one whole list.
                    branchView.showBranches(model.data, true);
                }
            }

            // finishLoading runs on completion only, not on error.
            @Override
            public void onCompleted() {
                super.onCompleted();
                branchView.finishLoading();
            }
        });
    }

    public void loadProtocol(long dealId) {
        run(shopService.protocol(request.params(), request.ticket(), dealId),
                new AsyncSubscriber<DataResponse<String>>() {
                    @Override
                    public void onNext(DataResponse<String> response) {
                        super.onNext(response);
                        // The agreement text reaches the listener only on code 0 with non-null
                        // text.
                        if (response != null && response.code == 0 && response.data != null) {
                            shopOrderListener.onProtocolLoaded(response.data);
                        }
                    }
                });
    }

    /** Submits the order; the new order goes on to payment and the confirm page closes. */
    public void submitOrder(OrderRequest orderRequest) {
        run(service.submitOrder(request.params(), request.ticket(), ServiceRequest.fields(orderRequest)),
                new AsyncSubscriber<DataResponse<OrderItem>>() {
                    @Override
                    public void onNext(DataResponse<OrderItem> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0 && response.data != null) {
                            // The listener receives the new order before handleBack is called.
                            shopOrderListener.onOrderSubmitted(response.data);
                            toolbarListener.handleBack();
                        }
                    }
                });
    }

    private <T> void run(Observable<T> call, Subscriber<T> subscriber) {
        // The subscriber is added before the request starts, so cancelHttpRequest also covers
        // requests whose answer has not arrived.
        requests.add(subscriber);
        ServiceRequest.run(call, subscriber);
    }

    /** A cancelled or deleted order: the detail page handles it, the lists reload. */
    private class OrderChangeSubscriber extends AsyncSubscriber<ApiResponse> {
        @Override
        public void onNext(ApiResponse response) {
            super.onNext(response);
            if (response != null && response.code == 0) {
                // With a detail view attached the change goes there; otherwise an
                // OrderChangedEvent(true) is posted on the default EventBus for other screens.
                if (detailView != null) {
                    detailView.onDetailDismissed();
                } else {
                    EventBus.getDefault().post(new OrderChangedEvent(true));
                }
            }
        }
    }
}
