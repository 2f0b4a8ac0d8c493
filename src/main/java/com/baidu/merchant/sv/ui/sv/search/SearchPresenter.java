/*
 * Searches the goods by the stored keyword one page at a time and hands each page to the attached
 * SearchView. setKeyword clears the page counters so that the next load starts at page 1, and
 * currentPage moves only on a code-0 answer that carries a list. The end of the results is
 * reported through showNoMore, both when a load-more is asked past the last page and when the page
 * just loaded is the last.
 */
package com.baidu.merchant.sv.ui.sv.search;

import android.content.Context;

import com.baidu.merchant.sv.base.ServiceRequest;
import com.baidu.merchant.sv.base.loading.PagedLoadPresenter;
import com.baidu.merchant.sv.data.model.wine.GoodsListResult;
import com.baidu.merchant.sv.ui.sv_wine.goods.GoodsInfo;

/**
 * Searches the shop's goods by keyword, page by page.
 */
public class SearchPresenter extends PagedLoadPresenter {
    private final GoodsInfo service;
    private final ServiceRequest request = new ServiceRequest();
    private SearchView view;
    /**
     * Never null, because setKeyword turns null into "".
     */
    private String keyword = "";

    public SearchPresenter(Context context, GoodsInfo service) {
        this.context = context;
        this.service = service;
    }

    public void attachView(SearchView view) {
        this.view = view;
    }

    /** Sets the keyword; the next page loaded is its first. */
    public void setKeyword(String keyword) {
        // For example, " red " is searched as "red".
        this.keyword = keyword == null ? "" : keyword.trim();
        // Zero means no page has loaded yet, so the next load, refresh or not, asks for page 1.
        currentPage = 0;
        totalPage = 0;
    }

    /** The keyword's first page again (refresh), or its next page. */
    public void loadData(final boolean refresh) {
        // With currentPage 0 the last-page check is skipped and page 1 is asked for. After the
        // last page, this reports the end and sends nothing.
        if (!refresh && currentPage > 0 && isLastPage()) {
            view.showNoMore();
            return;
        }
        final int page = refresh ? 1 : currentPage + 1;
        // Page 1 counts as a page load even when a load-more reaches it, as happens right after
        // setKeyword.
        setLoadType(page == 1 ? LoadType.PAGE : LoadType.LOAD_MORE);
        ServiceRequest.run(service.search(request.params(), request.ticket(), keyword, page),
                new PageSubscriber<GoodsListResult>() {
                    @Override
                    public void onNext(GoodsListResult result) {
                        super.onNext(result);
                        // Any other answer changes nothing, so the next load asks for the same
                        // page again.
                        if (result != null && result.code == 0 && result.data != null && result.data.data != null) {
                            currentPage = page;
                            totalPage = result.data.totalPage;
                            // page == 1 tells the view to replace its list instead of appending to
                            // it.
                            view.showGoodsList(result.data.data, page == 1);
                            if (isLastPage()) {
                                view.showNoMore();
                            }
                        }
                    }
                });
    }
}
