package com.baidu.merchant.sv.ui.sv_shop.goods;

import android.content.Context;
import android.content.Intent;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.remote.api.service.GoodsService;
import com.baidu.merchant.sv.ui.sv_shop.goods.detail.EventHandler;
import com.baidu.merchant.sv.ui.sv_shop.order.confirm.SVShopOrderConfirmActivity;

/**
 * The shop's goods (industry 6): the home page, a category's goods page by page, and one goods'
 * detail, from which buy opens the order page.
 */
public class GoodsDetailPresenter extends PagedLoadPresenter {
    static final int INDUSTRY_ID = 6;

    private final GoodsService service;
    private final ServiceRequest request = new ServiceRequest();
    private ShopDataCallback shopDataCallback;
    private GoodsListCallback goodsListCallback;
    private EventHandler eventHandler;
    private int tabTag;
    private boolean loadMoreEnabled = true;
    private GoodsInfo goods;

    public GoodsDetailPresenter(Context context, GoodsCallback callback) {
        this.context = context;
        this.service = ServiceRequest.create(context, GoodsService.class);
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

    /** The category of the list pages. */
    public void setTabTag(int tabTag) {
        this.tabTag = tabTag;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** Back to the first page. */
    public void resetLoading() {
        currentPage = 1;
        loadMoreEnabled = true;
    }

    public void requestShopData() {
        ServiceRequest.run(service.home(request.params(), request.ticket(), INDUSTRY_ID), new PageSubscriber<GoodsHomeData>() {
            @Override
            public void onNext(GoodsHomeData data) {
                super.onNext(data);
                if (data != null && data.code == 0 && shopDataCallback != null) {
                    shopDataCallback.onShopDataLoaded(data);
                }
            }
        });
    }

    /** The category's first page again (refresh), or its next page. */
    public void loadGoodsList(final boolean refresh) {
        if (!refresh && (!loadMoreEnabled || isLastPage())) {
            goodsListCallback.onLoadFinished();
            return;
        }
        final int page = refresh ? 1 : currentPage + 1;
        setLoadType(refresh ? LoadType.REFRESH : LoadType.LOAD_MORE);
        ServiceRequest.run(service.list(request.params(), request.ticket(), INDUSTRY_ID, tabTag, page),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        if (result != null && result.code == 0 && result.data != null && result.data.data != null) {
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            goodsListCallback.onGoodsLoaded(result.data.data, refresh);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        goodsListCallback.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        goodsListCallback.onLoadFinished();
                    }
                });
    }

    public void loadDetail(final long dealId) {
        ServiceRequest.run(service.detail(request.params(), request.ticket(), dealId), new PageSubscriber<DataResponse<GoodsInfo>>() {
            @Override
            public void onNext(DataResponse<GoodsInfo> response) {
                super.onNext(response);
                if (response != null && response.code == 0) {
                    goods = response.data;
                    if (goods != null) {
                        goods.dealId = dealId;
                    }
                    eventHandler.onGoodsLoaded(goods);
                }
            }
        });
    }

    /** Opens the order page for the loaded goods. */
    public void buy(int industryId) {
        if (goods == null) {
            return;
        }
        goods.industryId = industryId;
        Intent intent = new Intent(context, SVShopOrderConfirmActivity.class);
        intent.putExtra("goods_info", goods);
        intent.putExtra("goods_id", goods.dealId);
        context.startActivity(intent);
    }
}
