/*
 * Click handler that closes the related business page through the fragment's closePage.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class RelatedBizCloseListener implements View.OnClickListener {

    final FinanceCodeRelatedBizFragment fragment;

    RelatedBizCloseListener(FinanceCodeRelatedBizFragment financecoderelatedbizfragment) {
        super();
        fragment = financecoderelatedbizfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }

}
