/*
 * Calls closePage on the stored fragment whenever the view it is attached to is clicked.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class BranchClickListener implements android.view.View.OnClickListener {
    final BranchManagementFragment fragment;

    BranchClickListener(BranchManagementFragment branchManagementfragment) {
        this.fragment = branchManagementfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
