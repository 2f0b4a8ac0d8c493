/*
 * Flips the stored comp-debug QA flag on each click, then shows the stored value on the fragment's
 * switch.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;

class CompDebugToggleListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    CompDebugToggleListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The switch reads the flag back from the preference, so it shows what was stored.
        BUApplication.getPreference().setCompDebugQa(!BUApplication.getPreference().getCompDebugQa());
        fragment.mCompDebugSwitch.setChecked(BUApplication.getPreference().getCompDebugQa());
    }
}
