/*
 * Handles taps on the sub-branch list. The tapped name is read from the fragment's adapter. If it
 * is non-empty, it is returned to the caller as a string extra with an OK result before the page
 * closes.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.common.util.CommonUtils;

class ChooseSubbranchItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseSubbranchFragment fragment;

    ChooseSubbranchItemClickListener(ChooseSubbranchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long i) {
        String subbranch = this.fragment.adapter.getItem(p);
        // Empty or null names are ignored, so the page stays open.
        if (!CommonUtils.isEmpty(subbranch)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("BUNDLE_CHOOSE_SUBBRANCH", subbranch);
            this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            this.fragment.closePage();
        }
    }
}
