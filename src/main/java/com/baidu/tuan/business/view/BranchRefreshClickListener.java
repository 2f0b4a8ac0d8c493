/*
 * Re-fetches the branch list from the server when its view is tapped, aborting any request still
 * pending.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class BranchRefreshClickListener implements View.OnClickListener {
    final ChooseBranchDialog dialog;

    BranchRefreshClickListener(ChooseBranchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestBranches();
    }

}
