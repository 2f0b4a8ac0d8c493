/*
 * Records a statistics event when the filter box is tapped; no filtering happens here, because the
 * list narrows through FilterTextWatcher as text changes.
 */
package com.baidu.tuan.business.branch;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class SearchClickListener implements View.OnClickListener {
    final ChooseBranchBizFragment fragment;

    SearchClickListener(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.branch_fragment_all_id),
                fragment.getString(R.string.branch_fragment_search_name));
        // Uses the page_choose_biz prefix, matching the fragment's page tag and its other events.
        ActionLogManager.getInstance().logActionValue("page_choose_biz/search", 1, 0.0);
    }
}
