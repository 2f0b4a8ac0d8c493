/*
 * A click closes the OpenOrCloseCheckFragment page via closePage; no reload is attempted.
 */
package com.baidu.tuan.business.mine;

import android.view.View;

class OpenCheckRetryListener implements View.OnClickListener {
    final OpenOrCloseCheckFragment fragment;

    OpenCheckRetryListener(OpenOrCloseCheckFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
