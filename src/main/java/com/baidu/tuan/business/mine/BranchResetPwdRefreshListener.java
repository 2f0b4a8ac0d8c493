/*
 * Closes the branch reset-password page through the fragment's closePage. It sets no result and
 * does not touch any pending request.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class BranchResetPwdRefreshListener implements View.OnClickListener {

    final BranchAccountResetPwdFragment branchResetPwdFragment;

    BranchResetPwdRefreshListener(BranchAccountResetPwdFragment branchResetPwdFragment) {
        this.branchResetPwdFragment = branchResetPwdFragment;
    }

    @Override
    public void onClick(View view) {
        branchResetPwdFragment.closePage();
    }
}
