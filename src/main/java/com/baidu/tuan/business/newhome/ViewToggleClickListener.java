/*
 * On click, shows the loading view, hides the error view and the refresh layout, and then reloads
 * home data with refreshHomeData(false).
 */
package com.baidu.tuan.business.newhome;

import android.view.View;

/**
 * 点击切换展示View
 */
class ViewToggleClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ViewToggleClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.GONE);
        fragment.refreshHomeData(false);
    }
}
