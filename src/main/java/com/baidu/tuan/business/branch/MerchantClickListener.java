/*
 * Forwards a tap on the merchant column to onBranchItemClick, which routes the pick according to
 * the page's origin.
 */
package com.baidu.tuan.business.branch;

import android.view.View;
import android.widget.AdapterView;

/**
 * 门店点击
 */

class MerchantClickListener implements AdapterView.OnItemClickListener {
    final ChooseBranchBizFragment fragment;

    MerchantClickListener(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onBranchItemClick(position);
    }
}
