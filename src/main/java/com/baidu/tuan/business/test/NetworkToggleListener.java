/*
 * Flips the stored debug-network flag on click. The value read back is shown on the fragment's
 * mChkNetwork checkbox and passed to DebugConfigHelper.setDebugNetwork, keeping all three in
 * agreement.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;

class NetworkToggleListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    NetworkToggleListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BUApplication.getPreference().setDebugNetwork(!BUApplication.getPreference().getDebugNetwork());
        fragment.mChkNetwork.setChecked(BUApplication.getPreference().getDebugNetwork());
        DebugConfigHelper.getInstance().setDebugNetwork(BUApplication.getPreference().getDebugNetwork());
    }
}
