/*
 * Dismisses the one-time withdraw tip image on the finance home page. The image is removed from
 * its container, and a preference flag records the tip as seen.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.tuan.business.app.BUApplication;

class DismissTipClickListener implements View.OnClickListener {
    final FinanceWithdrawHomeFragment fragment;
    final FrameLayout tipContainer;
    final ImageView tipImage;

    DismissTipClickListener(FinanceWithdrawHomeFragment fragment, FrameLayout frame, ImageView img) {
        this.fragment = fragment;
        this.tipContainer = frame;
        this.tipImage = img;
    }

    @Override
    public void onClick(View v) {
        if (this.tipContainer != null) {
            this.tipContainer.removeView(this.tipImage);
        }
        // The flag is saved even when the container is null and nothing was removed.
        BUApplication.getPreference().setNewFinanceWithdrawTip(true);
    }

}
