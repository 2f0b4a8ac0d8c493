/*
 * Handles the title bar's refresh image: records the click in both statistics channels, then asks
 * the fragment for fresh branch data.
 */
package com.baidu.tuan.business.branch;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class RefreshClickListener implements View.OnClickListener {
    final ChooseBranchBizFragment fragment;

    RefreshClickListener(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.branch_fragment_all_id),
                fragment.getString(R.string.branch_fragment_refresh_name));
        ActionLogManager.getInstance().logActionValue("page_choose_biz/button_refresh", 1, 0.0);
        // requestBranches aborts any pending request first, so repeated taps leave only the latest
        // one running.
        fragment.requestBranches();
    }
}
