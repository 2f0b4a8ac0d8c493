/*
 * Adds paging counters. isLastPage is true once currentPage reaches totalPage, which includes the
 * case where totalPage is still 0.
 */
package com.baidu.merchant.sv.base.loading;

public abstract class PagedLoadPresenter extends LoadPresenter {
    public int totalPage;

    protected int currentPage = 1;

    protected boolean isLastPage() {
        return currentPage >= totalPage;
    }
}
