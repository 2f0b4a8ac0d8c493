/*
 * Routes the title bar's cancel button the same way handleKeyDown routes the back key: the three
 * result-returning flows only close this page, and every other origin goes home.
 */
package com.baidu.tuan.business.branch;

import android.text.TextUtils;
import android.view.View;

/**
 * 退出按钮
 */

class BackClickListener implements View.OnClickListener {
    final ChooseBranchBizFragment fragment;

    BackClickListener(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.equals accepts null, so a missing BUNDLE_FROM falls through to goHome.
        if (TextUtils.equals(fragment.from, "BRANCH_MANAGEMENT")
                || TextUtils.equals(fragment.from, "BRANCH_BIZINSIGHT")
                || TextUtils.equals(fragment.from, "BRANCH_FREEPAY_NOTICE")) {
            fragment.closePage();
        } else {
            fragment.goHome();
        }
    }
}
