/*
 * Reset-password button of one branch row. It logs the click, stores the row's branch name on the
 * management fragment, then starts phone verification for a result with request code 1. The name
 * is saved before launching, so it is already on the fragment when the result for request code 1
 * comes back.
 */
package com.baidu.tuan.business.mine;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.security.PhoneVerifyFragment;

class BranchItemResetPwdListener implements View.OnClickListener {

    final BranchListAdapter adapter;
    final String branchName;

    BranchItemResetPwdListener(BranchListAdapter adapter, String branchName) {
        this.adapter = adapter;
        this.branchName = branchName;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance().logActionValue("page_branch_manage/item_resetpwd_click", 1, 0.0);

        adapter.branchManagementFragment.branchAccount = branchName;

        Intent intent = PhoneVerifyFragment.buildVerifyIntent("", "subAccountManage", "2", "");
        adapter.branchManagementFragment.startActivityForResult(intent, 1);
    }
}
