package com.baidu.tuan.business.mine;

import android.view.View;

import com.baidu.tuan.business.app.BUFragment;

/**
 * The title bar's back button: closes the page.
 */
class BackClickListener implements View.OnClickListener {
    final BUFragment fragment;

    BackClickListener(BUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
