/*
 * Shows or hides the fragment's other-reason layout each time the close-reason view reports that
 * its selection changed.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.view.AutoVerifyCloseReasonView;

class AutoVerifyVisibilityListener implements AutoVerifyCloseReasonView.OnSelectedListener {
    final CloseAutoVerifyFeedbackFragment fragment;

    AutoVerifyVisibilityListener(CloseAutoVerifyFeedbackFragment closeautoverifyfeedbackfragment) {
        fragment = closeautoverifyfeedbackfragment;
    }

    @Override
    public void onSelectedChanged(boolean flag) {
        // A true flag maps to View.VISIBLE (0) and false to View.GONE (8), so the hidden layout
        // takes no space.
        fragment.otherReasonLayout.setVisibility(flag ? 0 : 8);
    }
}
