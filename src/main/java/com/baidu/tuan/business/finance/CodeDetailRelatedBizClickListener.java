/*
 * Opens the related business page for one order row, passing the row's relation list and the
 * detail page's title.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.finance.model.RelatedOrderResponse;

class CodeDetailRelatedBizClickListener implements View.OnClickListener {
    final FinanceCodeDetailFragment.DetailAdapter adapter;
    final RelatedOrderResponse.OrderDetail item;

    CodeDetailRelatedBizClickListener(
            FinanceCodeDetailFragment.DetailAdapter detailadapter,
            RelatedOrderResponse.OrderDetail orderdetail) {
        super();
        adapter = detailadapter;
        item = orderdetail;
    }

    @Override
    public void onClick(View view) {
        // Rows without a relation list do nothing when tapped.
        if (item.relationBizList != null) {
            Intent intent = FinanceCodeRelatedBizFragment.createIntent(
                    item.relationBizList, adapter.fragment.pageTitle);
            adapter.fragment.startActivity(intent);
        }
    }
}
