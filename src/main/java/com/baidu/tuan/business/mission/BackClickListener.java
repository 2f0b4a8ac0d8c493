/*
 * Delegates to the fragment's closePage, so any BUFragment page can use it for its back button.
 */
package com.baidu.tuan.business.mission;

import android.view.View;

import com.baidu.tuan.business.app.BUFragment;

/**
 * The title bar's back button: closes the page.
 */
public class BackClickListener implements View.OnClickListener {

    final BUFragment fragment;

    public BackClickListener(BUFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
