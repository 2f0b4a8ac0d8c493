/*
 * Click listener that closes the owning CloseAutoVerifyFeedbackFragment page through closePage.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class CloseVerifyFeedbackCloseListener implements View.OnClickListener {

    final CloseAutoVerifyFeedbackFragment feedbackFragment;

    CloseVerifyFeedbackCloseListener(CloseAutoVerifyFeedbackFragment fragment) {
        feedbackFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        feedbackFragment.closePage();
    }
}
