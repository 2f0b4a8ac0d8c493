/*
 * Click listener that closes the owning FeedbackFragment page through closePage.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {

    final FeedbackFragment feedbackFragment;

    FeedbackCancelListener(FeedbackFragment fragment) {
        feedbackFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        feedbackFragment.closePage();
    }
}
