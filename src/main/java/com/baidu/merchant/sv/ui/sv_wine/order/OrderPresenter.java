/*
 * Sends the wine shop's order requests through OrderService and routes each answer to the view
 * attached for it: list pages go to the OrderLoadingListener, details to the OrderView, and
 * delivery and refund progress to their own views. Every request's subscriber is first added to
 * one CompositeSubscription, so cancel() can stop all answers still under way. List paging uses
 * currentPage and totalPage from the base presenter and moves them only on a successful page.
 * Cancel and delete share one subscriber that either hands back to the detail page or posts an
 * event for the lists.
 */
package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.order.detail.OrderDetailInfo;
import com.baidu.merchant.sv.data.model.order.logistics.LogisticsInfo;
import com.baidu.merchant.sv.data.model.order.refund.MoneyTrackInfo;
import com.baidu.merchant.sv.data.model.shop.order.OrderItem;
import com.baidu.merchant.sv.data.request.OrderRequest;
import com.baidu.merchant.sv.event.OrderChangedEvent;
import com.baidu.merchant.sv.remote.api.service.OrderService;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The wine shop's orders (industry 2): a status's list page by page, one order's detail,
 * delivery and refund progress, cancel, delete and submit.
 */
public class OrderPresenter extends PagedLoadPresenter {
    /**
     * Sent with every list request and, through OrderItemActionBinder, with each payment.
     */
    static final int INDUSTRY_ID = 2;

    private final OrderService service;
    private final ServiceRequest request = new ServiceRequest();
    /**
     * Holds every subscriber started through run(); clear() unsubscribes them all but leaves the
     * composite usable for later requests.
     */
    private final CompositeSubscription requests = new CompositeSubscription();
    private OrderView orderView;
    private OrderLoadingListener loadingListener;
    private OrderMoneyTrackView moneyTrackView;
    private OrderLogisticInfoView logisticInfoView;

    /**
     * The service is made here from the context, not injected; the view given here is also the one
     * OrderChangeSubscriber checks.
     */
    public OrderPresenter(Context context, OrderView view) {
        this.context = context;
        this.orderView = view;
        this.service = ServiceRequest.create(context, OrderService.class);
    }

    /**
     * Each attachView keeps the listener for one kind of answer; the matching load must come after
     * it, since those answers are delivered without null checks.
     */
    public void attachView(OrderView view) {
        this.orderView = view;
    }

    public void attachView(OrderView view, OrderListView listView) {
        this.orderView = view;
    }

    public void attachView(OrderListView listView, OrderLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void attachView(OrderMoneyTrackView view) {
        this.moneyTrackView = view;
    }

    public void attachView(OrderLogisticInfoView view) {
        this.logisticInfoView = view;
    }

    @Override
    public void reset() {
        // Unlike the goods presenter, this also sets totalPage back to 0.
        currentPage = 1;
        totalPage = 0;
    }

    /** Drops the answers of requests still under way. */
    public void cancel() {
        requests.clear();
    }

    public void loadOrders(OrderStatus status, final boolean refresh) {
        // A load more past the last page sends nothing but still ends the list's loading; a
        // refresh always requests page 1.
        if (!refresh && isLastPage()) {
            loadingListener.finishLoading();
            return;
        }
        // With currentPage 2, a load more asks for page 3; currentPage becomes 3 only if that
        // answer succeeds with data, so after a failure the next load more asks for page 3 again.
        final int page = refresh ? 1 : currentPage + 1;
        // the first page loads while the list page is being created (not yet in its window): behind the dialog
        setLoadType(refresh ? LoadType.ASYNC : LoadType.LOAD_MORE);
        run(service.listOrders(request.params(), request.ticket(), INDUSTRY_ID, status.getCode(), page),
                new PageSubscriber<DataResponse<OrderService.OrderPage>>() {
                    @Override
                    public void onNext(DataResponse<OrderService.OrderPage> response) {
                        super.onNext(response);
                        // Null data or a null list leaves the paging as it was and shows nothing.
                        if (response != null && response.code == 0 && response.data != null && response.data.data != null) {
                            currentPage = page;
                            totalPage = response.data.totalPage;
                            loadingListener.showOrders(response.data.data, refresh);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Reached on both completion and error, so the list stops its loading
                        // indicator either way.
                        loadingListener.finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingListener.finishLoading();
                    }
                });
    }

    public void loadOrderDetail(long orderId) {
        run(service.orderDetail(request.params(), request.ticket(), orderId),
                new PageSubscriber<DataResponse<OrderDetailInfo>>() {
                    @Override
                    public void onNext(DataResponse<OrderDetailInfo> response) {
                        super.onNext(response);
                        // Only the code is checked, so a successful answer with null data still
                        // goes to the view.
                        if (response != null && response.code == 0) {
                            orderView.showOrderDetail(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request still ends the detail page's pull to refresh.
                        orderView.stopRefreshing();
                    }
                });
    }

    public void loadLogisticsInfo(long orderId) {
        run(service.logistics(request.params(), request.ticket(), orderId),
                new PageSubscriber<DataResponse<LogisticsInfo>>() {
                    @Override
                    public void onNext(DataResponse<LogisticsInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            logisticInfoView.onLogisticsLoaded(response.data);
                        }
                    }
                });
    }

    public void loadMoneyTrack(long orderId) {
        run(service.moneyTrack(request.params(), request.ticket(), orderId),
                new PageSubscriber<DataResponse<MoneyTrackInfo>>() {
                    @Override
                    public void onNext(DataResponse<MoneyTrackInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            moneyTrackView.onMoneyTrackLoaded(response.data);
                        }
                    }
                });
    }

    public void cancelOrder(long orderId, String reason) {
        // The reason is the text chosen in the cancel reason dialog.
        run(service.cancelOrder(request.params(), request.ticket(), orderId, reason), new OrderChangeSubscriber());
    }

    public void deleteOrder(long orderId) {
        run(service.deleteOrder(request.params(), request.ticket(), orderId), new OrderChangeSubscriber());
    }

    /** Submits the order; the new order's detail then goes to the view. */
    public void submitOrder(OrderRequest orderRequest) {
        // The request object goes through ServiceRequest.fields before it is sent.
        run(service.submitOrder(request.params(), request.ticket(), ServiceRequest.fields(orderRequest)),
                new AsyncSubscriber<DataResponse<OrderItem>>() {
                    @Override
                    public void onNext(DataResponse<OrderItem> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0 && response.data != null) {
                            // Copies only what the detail view needs after submitting: the new
                            // order's id, amount, names and status.
                            OrderDetailInfo info = new OrderDetailInfo();
                            info.orderId = response.data.orderId;
                            info.totalMoney = response.data.totalMoney;
                            info.dealName = response.data.dealName;
                            info.title = response.data.title;
                            info.status = response.data.status;
                            orderView.showOrderDetail(info);
                        }
                    }
                });
    }

    private <T> void run(rx.Observable<T> call, Subscriber<T> subscriber) {
        // The subscriber is added before the call starts, so any cancel() after this point reaches
        // it.
        requests.add(subscriber);
        ServiceRequest.run(call, subscriber);
    }

    /** A cancelled or deleted order: the detail page handles it, the lists reload. */
    private class OrderChangeSubscriber extends AsyncSubscriber<ApiResponse> {
        @Override
        public void onNext(ApiResponse response) {
            super.onNext(response);
            // The constructor already sets orderView, so a presenter built with a view always
            // takes the handleBack path; the EventBus event goes out only while orderView is null.
            if (response != null && response.code == 0) {
                if (orderView != null) {
                    orderView.handleBack();
                } else {
                    EventBus.getDefault().post(new OrderChangedEvent(true));
                }
            }
        }
    }
}
