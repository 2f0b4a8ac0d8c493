/*
 * Drives the web shop's goods screens over GoodsCallback: each request goes through
 * ServiceRequest.run with a PageSubscriber or AsyncSubscriber, and a result reaches whichever
 * callback or handler the screen set, or is dropped when none is set. The list paging state
 * (currentPage, totalPage, loadMoreEnabled) is updated only when a page succeeds, so after a
 * failure the next request asks for the same page again. The loaded detail is kept in goods, which
 * buy depends on, so loadDetail must succeed before buy does anything.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Context;
import android.content.Intent;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.order.OrderData;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.remote.api.service.OrderService;
import com.baidu.merchant.sv.ui.sv_shop.goods.detail.EventHandler;
import com.baidu.merchant.sv.ui.sv_shop.order.confirm.SVShopOrderConfirmActivity;

import rx.Subscription;

/**
 * The web shop's goods: the home page, a category's goods page by page, and one goods' detail,
 * from which buy opens the order page with the default delivery address.
 */
public class GoodsDetailPresenter extends PagedLoadPresenter {
    private final GoodsCallback service;
    /**
     * Supplies the common params map and the ticket for every request here, including the
     * default-address call in buy.
     */
    private final ServiceRequest request = new ServiceRequest();
    private ShopDataCallback shopDataCallback;
    private GoodsListCallback goodsListCallback;
    private EventHandler eventHandler;
    private int tabTag;
    /**
     * Cleared when a page comes back empty, so the end of the category stops further loads
     * whatever totalPage says; reset and setLoadMoreEnabled turn it back on.
     */
    private boolean loadMoreEnabled = true;
    /**
     * The last detail loadDetail received, with its dealId overwritten by the requested one; null
     * until a detail has loaded.
     */
    private GoodsInfo goods;
    /**
     * Subscriber of the latest buy's default-address request, kept so cancel can unsubscribe it; a
     * newer buy replaces it.
     */
    private Subscription buying;

    public GoodsDetailPresenter(Context context, GoodsCallback service) {
        this.context = context;
        this.service = service;
    }

    public void setShopDataCallback(ShopDataCallback shopDataCallback) {
        this.shopDataCallback = shopDataCallback;
    }

    public void setGoodsListCallback(GoodsListCallback goodsListCallback) {
        this.goodsListCallback = goodsListCallback;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** The category whose goods the list shows. */
    public void setTabTag(int tabTag) {
        this.tabTag = tabTag;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /** Back to the first page. */
    @Override
    public void reset() {
        // Only currentPage and loadMoreEnabled go back; totalPage keeps its last value until a
        // page loads.
        currentPage = 1;
        loadMoreEnabled = true;
    }

    public void requestShopData() {
        ServiceRequest.run(service.home(request.params(), request.ticket()), new PageSubscriber<GoodsHomeData>() {
            @Override
            public void onNext(GoodsHomeData data) {
                super.onNext(data);
                // Only code 0 counts as success; any other code leaves the callback unaware.
                if (data != null && data.code == 0 && shopDataCallback != null) {
                    shopDataCallback.onShopDataLoaded(data);
                }
            }
        });
    }

    /** The first page of the category again (refresh), or the next page. */
    public void loadGoodsList(final boolean refresh) {
        // A refresh always goes out; a load-more stops early when the last page was empty or
        // isLastPage holds, yet still calls onLoadFinished so the list ends its loading state.
        if (!refresh && (!loadMoreEnabled || isLastPage())) {
            if (goodsListCallback != null) {
                goodsListCallback.onLoadFinished();
            }
            return;
        }
        // For example with currentPage 3, a load-more asks for page 4 and a refresh for page 1;
        // currentPage moves to the asked page only once that answer succeeds.
        final int page = refresh ? 1 : currentPage + 1;
        setLoadType(refresh ? LoadType.REFRESH : LoadType.LOAD_MORE);
        ServiceRequest.run(service.list(request.params(), request.ticket(), tabTag, page),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        if (result != null && result.code == 0 && result.data != null) {
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            // A page that is null or empty marks the end of the category.
                            loadMoreEnabled = result.data.data != null && !result.data.data.isEmpty();
                            if (goodsListCallback != null && result.data.data != null) {
                                goodsListCallback.onGoodsLoaded(result.data.data, refresh);
                            }
                        }
                    }

                    // onLoadFinished runs on completion and on error alike, so the list leaves its
                    // pull or load-more state whatever the outcome.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (goodsListCallback != null) {
                            goodsListCallback.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (goodsListCallback != null) {
                            goodsListCallback.onLoadFinished();
                        }
                    }
                });
    }

    public void loadDetail(final long dealId) {
        ServiceRequest.run(service.detail(request.params(), request.ticket(), dealId),
                new PageSubscriber<DataResponse<GoodsInfo>>() {
                    @Override
                    public void onNext(DataResponse<GoodsInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            goods = response.data;
                            if (goods != null) {
                                // The detail is stamped with the requested dealId, which buy later
                                // sends as goods_id.
                                goods.dealId = dealId;
                            }
                            // The handler hears every code-0 answer, including one whose data is
                            // null.
                            if (eventHandler != null) {
                                eventHandler.onGoodsLoaded(goods);
                            }
                        }
                    }
                });
    }

    /**
     * Opens the order page for the loaded goods, with the industry's default delivery address
     * (addressId 0 when there is none yet).
     */
    public void buy(final int industryId) {
        // Without a loaded detail there is nothing to order, so the call is ignored.
        if (goods == null) {
            return;
        }
        // Order endpoints are created afresh for each buy from the presenter's context.
        OrderService orders = ServiceRequest.create(context, OrderService.class);
        AsyncSubscriber<DataResponse<OrderData.OrderAddressInfo>> subscriber =
                new AsyncSubscriber<DataResponse<OrderData.OrderAddressInfo>>() {
                    @Override
                    public void onNext(DataResponse<OrderData.OrderAddressInfo> response) {
                        super.onNext(response);
                        // The order page opens only on code 0; address_info is put only when the
                        // server returned an address, otherwise the intent lacks that extra.
                        if (response != null && response.code == 0) {
                            Intent intent = new Intent(context, SVShopOrderConfirmActivity.class);
                            intent.putExtra("goods_info", goods);
                            if (response.data != null) {
                                intent.putExtra("address_info", response.data);
                            }
                            intent.putExtra("goods_id", goods.dealId);
                            context.startActivity(intent);
                        }
                    }
                };
        // Stored before the request starts, so cancel can drop it while the answer is still on its
        // way.
        buying = subscriber;
        ServiceRequest.run(orders.defaultAddress(request.params(), request.ticket(), industryId), subscriber);
    }

    /** Drops the answer of a buy still under way, so the order page does not open. */
    public void cancel() {
        if (buying != null) {
            buying.unsubscribe();
        }
    }
}
