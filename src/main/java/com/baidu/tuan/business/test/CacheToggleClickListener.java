/*
 * Flips the debug cache preference on each click, then copies the stored value into the fragment's
 * cache checkbox and into the shared debug config helper, so all three show the same setting.
 */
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
        BUApplication.getPreference().setDebugCache(!BUApplication.getPreference().getDebugCache());
        // The value is read back from the preference rather than computed locally, so the checkbox
        // and helper follow what was actually stored.
        fragment.mChkCache.setChecked(BUApplication.getPreference().getDebugCache());
        DebugConfigHelper.getInstance().setDebugCache(BUApplication.getPreference().getDebugCache());
    }
}
