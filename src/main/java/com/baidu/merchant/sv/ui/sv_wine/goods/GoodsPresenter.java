/*
 * Loads the wine shop's goods through the injected service and hands each answer to whichever
 * listener is attached: the home page goes to the GoodsCallback, list pages go to the
 * ItemDataCallback, and a detail goes to the GoodsDetailListener. Paging state is currentPage and
 * totalPage from the base presenter, plus hasData, and it moves only on a successful list answer,
 * so loadGoodsList works out the next page to fetch from it. The detail answer is also kept, and
 * buy() builds the order page's extras from it, so buy needs loadGoodsDetail to have succeeded
 * first.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods;

import android.content.Context;
import android.content.Intent;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.base.response.DataResponse;
import com.baidu.merchant.sv.data.model.goods.GoodsData;
import com.baidu.merchant.sv.data.model.goods.GoodsHomeData;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.detail.GoodsDetailListener;
import com.baidu.merchant.sv.ui.sv_wine.order.confirm.OrderConfirmActivity;
import com.baidu.tuan.business.app.BUApplication;

/**
 * The wine shop's goods: the home page (by city), a category's goods page by page, and one
 * goods' detail, from which buy opens the order page.
 */
public class GoodsPresenter extends PagedLoadPresenter {
    /**
     * The goods package's request interface; the detail model shares its simple name, which is why
     * the goods field below is written fully qualified.
     */
    private final GoodsInfo service;
    /**
     * Supplies the params and ticket sent with every call made here.
     */
    private final ServiceRequest request = new ServiceRequest();
    private GoodsCallback callback;
    private GoodsDetailListener detailListener;
    private ItemDataCallback dataCallback;
    private int categoryId;
    /**
     * Starts true so the first load more is not blocked; a page that comes back empty or null
     * turns it false, and only reset() or setHasData brings it back.
     */
    private boolean hasData = true;
    /**
     * The last detail from loadGoodsDetail; null until one arrives, or when the server sent code 0
     * with no data.
     */
    private com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo goods;

    public GoodsPresenter(Context context, GoodsInfo service) {
        this.context = context;
        this.service = service;
    }

    public void setCallback(GoodsCallback callback) {
        this.callback = callback;
    }

    public void setDetailListener(GoodsDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setDataCallback(ItemDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /** Back to the first page. */
    @Override
    public void reset() {
        // totalPage is left as it was; the next successful list answer replaces it.
        currentPage = 1;
        hasData = true;
    }

    /** The home page of the city (-1 for none). */
    public void loadGoods(int cityId) {
        ServiceRequest.run(service.home(request.params(), request.ticket(), cityId), new PageSubscriber<GoodsHomeData>() {
            @Override
            public void onNext(GoodsHomeData data) {
                super.onNext(data);
                if (data != null && data.code == 0 && callback != null) {
                    callback.onGoodsLoaded(data);
                }
            }
        });
    }

    /** The first page of the category again (refresh), or the next page, of the chosen city. */
    public void loadGoodsList(final boolean refresh) {
        // A load more after an empty page or past the last page sends no request but still reports
        // finished, so the list stops loading; a refresh always goes through.
        if (!refresh && (!hasData || isLastPage())) {
            if (dataCallback != null) {
                dataCallback.onLoadFinished();
            }
            return;
        }
        // For example, with currentPage 3 a load more asks for page 4, and a refresh always asks
        // for page 1.
        final int page = refresh ? 1 : currentPage + 1;
        setLoadType(refresh ? LoadType.REFRESH : LoadType.LOAD_MORE);
        // The city is read from the preference at each call, so a city change takes effect on the
        // next page without a reset.
        ServiceRequest.run(service.list(request.params(), request.ticket(), categoryId, page,
                BUApplication.getSvPreference().getCitySelectId()),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        if (result != null && result.code == 0 && result.data != null) {
                            // Only a successful answer moves the page on; after a failed load
                            // more, currentPage is unchanged and the next attempt asks for the
                            // same page again.
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            hasData = result.data.data != null && !result.data.data.isEmpty();
                            // An empty list is still passed on, so a refresh that finds nothing
                            // can clear the shown items.
                            if (dataCallback != null && result.data.data != null) {
                                dataCallback.onItemsLoaded(result.data.data, refresh);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Called on both completion and error, so the list's loading state ends
                        // whichever way the request stops.
                        if (dataCallback != null) {
                            dataCallback.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (dataCallback != null) {
                            dataCallback.onLoadFinished();
                        }
                    }
                });
    }

    public void loadGoodsDetail(long dealId) {
        ServiceRequest.run(service.detail(request.params(), request.ticket(), dealId),
                new PageSubscriber<DataResponse<com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo>>() {
                    @Override
                    public void onNext(DataResponse<com.baidu.merchant.sv.data.model.goods.detail.GoodsInfo> response) {
                        super.onNext(response);
                        if (response != null && response.code == 0) {
                            goods = response.data;
                            if (goods != null) {
                                // The requested id overwrites whatever dealId came in the answer,
                                // so buy() sends the id this page asked for.
                                goods.dealId = dealId;
                            }
                            // The listener is told even when goods is null; a non-zero code leaves
                            // the earlier goods in place and tells no one.
                            if (detailListener != null) {
                                detailListener.onGoodsLoaded(goods);
                            }
                        }
                    }
                });
    }

    /** Opens the order page for the loaded goods of the given industry. */
    public void buy(int industryId) {
        // Nothing to buy until a detail has loaded.
        if (goods == null) {
            return;
        }
        // Copies only the fields the order page needs; the industry comes from the caller, not
        // from the goods.
        GoodsData.MinGoodsInfo info = new GoodsData.MinGoodsInfo();
        info.dealId = goods.dealId;
        info.industryId = industryId;
        info.supplierId = goods.supplierId;
        info.cityId = goods.cityId;
        info.image = goods.image;
        info.minTitle = goods.minTitle;
        info.settlePrice = goods.settlePrice;
        info.minQuantity = goods.minQuantity;
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("goods_info", info);
        intent.putExtra("goods_id", goods.dealId);
        context.startActivity(intent);
    }
}
