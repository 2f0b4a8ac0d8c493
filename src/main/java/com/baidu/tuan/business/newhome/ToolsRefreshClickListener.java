/*
 * Click handler that reloads the all-tools list through the fragment's loadTools, the same entry
 * point the error-tip retry uses.
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

class ToolsRefreshClickListener implements View.OnClickListener {
    final HomeAllToolsFragment fragment;

    ToolsRefreshClickListener(HomeAllToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadTools();
    }
}
