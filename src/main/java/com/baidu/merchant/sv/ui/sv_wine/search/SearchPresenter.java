/*
 * Keeps the keyword and page counters for the search screen and fetches pages of results from the
 * goods service. search only resets that state. loadPage then picks a page number and runs the
 * request, and on a good answer it records the page and the total before handing the items to the
 * view.
 */
package com.baidu.merchant.sv.ui.sv_wine.search;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

/**
 * Searches the wine shop's goods by keyword, page by page.
 */
public class SearchPresenter extends PagedLoadPresenter {
    private final GoodsInfo service;
    private final ServiceRequest request = new ServiceRequest();
    private SearchView view;
    private String keyword = "";

    public SearchPresenter(Context context, GoodsInfo service) {
        this.context = context;
        this.service = service;
    }

    /**
     * attachView must run before loadPage, because both the early exit and the callbacks call the
     * view.
     */
    public void attachView(SearchView view) {
        this.view = view;
    }

    /** Sets the keyword of the following pages. */
    public void search(String keyword) {
        // A null keyword becomes empty, and any other keyword is trimmed; nothing is fetched until
        // loadPage is called.
        this.keyword = keyword == null ? "" : keyword.trim();
        currentPage = 1;
        totalPage = 0;
    }

    /** The first page (refresh) or the next page of the keyword's results. */
    public void loadPage(final boolean refresh) {
        // A further page is refused only after a second page has loaded and the base class reports
        // the last page; the view's loading state is still ended.
        if (!refresh && currentPage > 1 && isLastPage()) {
            view.hideLoading();
            return;
        }
        // Example: after search, totalPage is 0, so page 1 is asked for. Once page 1 reports 3
        // pages, the next loadPage(false) asks for page 2.
        final int page = refresh || totalPage == 0 ? 1 : currentPage + 1;
        ServiceRequest.run(service.search(request.params(), request.ticket(), keyword, page),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        // On a nonzero code or missing data the counters are left as they were, so
                        // the next load asks for the same page again.
                        if (result != null && result.code == 0 && result.data != null && result.data.data != null) {
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            // A page number of 1 is reported as a first page.
                            view.onResultsLoaded(result.data.data, page == 1);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
    }
}
