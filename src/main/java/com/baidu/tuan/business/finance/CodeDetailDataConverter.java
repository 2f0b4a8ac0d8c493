/*
 * Turns one page of the code detail response into a PageResult for the pull-to-refresh list. The
 * non-null order details become the items, and hasMore comes from the response. Its load-state and
 * error callbacks do nothing.
 */
package com.baidu.tuan.business.finance;

import java.util.ArrayList;
import java.util.List;

import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

class CodeDetailDataConverter
        implements
        ListDataSource<RelatedOrderResponse, RelatedOrderResponse.OrderDetail> {

    final FinanceCodeDetailFragment fragment;

    CodeDetailDataConverter(FinanceCodeDetailFragment financecodedetailfragment) {
        super();
        fragment = financecodedetailfragment;
    }

    @Override
    public PageResult<RelatedOrderResponse.OrderDetail> loadData(
            RelatedOrderResponse relatedorderresponse, int pageIndex) {
        PageResult pageresult = new PageResult();
        // items is always a new list, left empty when res or data is missing, in which case
        // hasMore keeps PageResult's default.
        List list = (pageresult.items = new ArrayList());
        if (relatedorderresponse.res != null
                && relatedorderresponse.res.data != null) {
            pageresult.hasMore = relatedorderresponse.res.hasNextPage();
            RelatedOrderResponse.OrderDetail aorderdetail[] = relatedorderresponse.res.data;
            int j = aorderdetail.length;
            for (int k = 0; k < j; k++) {
                RelatedOrderResponse.OrderDetail orderdetail = aorderdetail[k];
                // Null entries are dropped, so an array of 3 with one null yields 2 items.
                // pageIndex is not read.
                if (orderdetail != null)
                    list.add(orderdetail);
            }

        }
        return pageresult;
    }

    @Override
    public void notifyLoadState(int pageNum, boolean showLoadMore, boolean loadIndicatorVisible) {
    }

    @Override
    public void showError(String error) {
    }

}
