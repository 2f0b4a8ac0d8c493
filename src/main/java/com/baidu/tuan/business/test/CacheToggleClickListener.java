package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DebugConfigHelper;

class CacheToggleClickListener implements View.OnClickListener {

    final TestConfigFragment fragment;

    CacheToggleClickListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Flips the stored cache flag, then copies the new value to the checkbox and
        // DebugConfigHelper so all three stay in step.
        BUApplication.getPreference().setCacheEnabled(!BUApplication.getPreference().isCacheEnabled());
        fragment.mChkCache.setChecked(BUApplication.getPreference().isCacheEnabled());
        DebugConfigHelper.getInstance().setCacheEnabled(BUApplication.getPreference().isCacheEnabled());
    }
}
