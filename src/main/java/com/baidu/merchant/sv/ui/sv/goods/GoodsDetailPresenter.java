/*
 * Loads the shop's data through one goods service and hands each answer to the view that asked for
 * it: home data to the HomeView, goods pages to the GoodsItemView, and the detail and default
 * address to the GoodsDetailView. Each attachView overload sets only one of those views, and each
 * load reports only to its own view, so that view must be attached before the load's answer
 * arrives. List paging keeps currentPage, totalPage and hasMore between calls, and a page counts
 * as loaded only when its answer has code 0. The address request is kept as a Subscription so that
 * cancel() can drop its answer.
 */
package com.baidu.merchant.sv.ui.sv.goods;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.sv.HomeView;
import com.baidu.merchant.sv.ui.sv.goods.detail.GoodsDetailView;
import com.baidu.tuan.business.app.BUApplication;

import rx.Subscription;

/**
 * The shop's goods: the home page (by the chosen city), a category's goods page by page, one
 * goods' detail, and the default delivery address to order it with.
 */
public class GoodsDetailPresenter extends PagedLoadPresenter {
    /**
     * The service behind the home, list and detail calls.
     */
    private final com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo service;
    /**
     * Every call sends request.params() and request.ticket() from this one ServiceRequest.
     */
    private final ServiceRequest request = new ServiceRequest();
    private HomeView homeView;
    private GoodsItemView itemView;
    private GoodsDetailView detailView;
    /**
     * Set by loadTab and read each time a list request is built.
     */
    private int tabId;
    /**
     * Becomes false once a page comes back empty; together with isLastPage() it stops load-more
     * requests until reset() or a successful refresh.
     */
    private boolean hasMore = true;
    private Subscription addressRequest;

    public GoodsDetailPresenter(Context context, com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo service) {
        this.context = context;
        this.service = service;
    }

    public void attachView(HomeView homeView) {
        this.homeView = homeView;
    }

    public void attachView(GoodsItemView itemView) {
        this.itemView = itemView;
    }

    public void attachView(GoodsDetailView detailView) {
        this.detailView = detailView;
    }

    /** The category whose goods the list's further pages load. */
    public void loadTab(int tabId) {
        // Only stores the id. Nothing loads until loadGoodsList runs, and the page counters are
        // left as they are.
        this.tabId = tabId;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * With false, the next load-more stops at once and sends no request; reset() or a successful
     * refresh sets it again.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Back to the first page. */
    @Override
    public void reset() {
        // Page 1 now counts as loaded, so the next loadGoodsList(false) asks for page 2.
        currentPage = 1;
        hasMore = true;
    }

    /** The home page of the chosen city. */
    public void loadData() {
        // The city is read on each call, so a city chosen since the last load is the one used.
        int cityId = BUApplication.getSvPreference().getCitySelectId();
        ServiceRequest.run(service.home(request.params(), request.ticket(), cityId), new PageSubscriber<GoodsHomeData>() {
            @Override
            public void onNext(GoodsHomeData data) {
                super.onNext(data);
                // An answer with no body or a non-zero code does not reach homeView.
                if (data != null && data.code == 0) {
                    homeView.onDataLoaded(data);
                }
            }
        });
    }

    /** The category's first page again (refresh), or its next page, of the chosen city. */
    public void loadGoodsList(final boolean refresh) {
        // A refresh is always sent. A load-more with no further pages only ends the view's loading
        // state and sends nothing.
        if (!refresh && (!hasMore || isLastPage())) {
            itemView.stopLoading();
            return;
        }
        // For example, with currentPage 2 a load-more asks for page 3 and a refresh asks for page
        // 1.
        final int page = refresh ? 1 : currentPage + 1;
        setLoadType(refresh ? LoadType.REFRESH : LoadType.LOAD_MORE);
        ServiceRequest.run(service.list(request.params(), request.ticket(), tabId, page,
                BUApplication.getSvPreference().getCitySelectId()),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        // Only a code-0 answer that carries a goods list changes the page state.
                        // Any other answer leaves currentPage as it was, so the next load-more
                        // asks for the same page again.
                        if (result != null && result.code == 0 && result.data != null && result.data.data != null) {
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            // An empty page ends paging even when totalPage says more pages
                            // remain.
                            hasMore = !result.data.data.isEmpty();
                            itemView.showGoods(result.data.data, refresh);
                            // Once this page is the last, the view's loading state ends here,
                            // because no further page will be asked for.
                            if (!hasMore || isLastPage()) {
                                itemView.stopLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page leaves currentPage as it was. Stopping the loading state
                        // lets the same page be tried again.
                        super.onError(e);
                        itemView.stopLoading();
                    }
                });
    }

    public void loadGoodsDetail(final long dealId) {
        ServiceRequest.run(service.detail(request.params(), request.ticket(), dealId),
                new PageSubscriber<DataResponse<GoodsInfo>>() {
                    @Override
                    public void onNext(DataResponse<GoodsInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            if (response.data != null) {
                                // The dealId that was asked for is written onto the returned
                                // goods, so the view has it even if the body lacked it.
                                response.data.dealId = dealId;
                            }
                            // With code 0 the view is called even when data is null.
                            detailView.showGoodsDetail(response.data);
                        }
                    }
                });
    }

    /** The industry's default delivery address (addressId 0 when there is none yet) for the order page. */
    public void requestAddress(int industryId) {
        // A new order service is built from the context on each call; it is not kept in a field.
        OrderService orders = ServiceRequest.create(context, OrderService.class);
        AsyncSubscriber<DataResponse<OrderData.OrderAddressInfo>> subscriber =
                new AsyncSubscriber<DataResponse<OrderData.OrderAddressInfo>>() {
                    @Override
                    public void onNext(DataResponse<OrderData.OrderAddressInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            detailView.openOrderConfirm(response.data);
                        }
                    }
                };
        // The subscriber is stored before the request starts, so cancel() can reach it from the
        // start. A later call replaces it, and cancel() then no longer reaches the earlier one.
        addressRequest = subscriber;
        ServiceRequest.run(orders.defaultAddress(request.params(), request.ticket(), industryId), subscriber);
    }

    /** Drops the answer of an address request still under way, so the order page does not open. */
    public void cancel() {
        // addressRequest is null until the first requestAddress. Unsubscribing keeps onNext from
        // running, so openOrderConfirm is not called.
        if (addressRequest != null) {
            addressRequest.unsubscribe();
        }
    }
}
