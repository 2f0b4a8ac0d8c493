/*
 * Click handler that forwards every click to the owning tab list fragment's handleBack.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

class TabListClickListener implements View.OnClickListener {
    final SVTabListFragment tabListFragment;

    TabListClickListener(SVTabListFragment parent) {
        this.tabListFragment = parent;
    }

    @Override
    public void onClick(View v) {
        tabListFragment.handleBack();
    }
}
