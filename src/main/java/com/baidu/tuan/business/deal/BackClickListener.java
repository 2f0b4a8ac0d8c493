/*
 * Closes the host page when the title bar's left text is tapped, with no web-history check.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.app.BUFragment;

class BackClickListener implements View.OnClickListener {
    final BUFragment host;

    BackClickListener(BUFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.closePage();
    }
}
