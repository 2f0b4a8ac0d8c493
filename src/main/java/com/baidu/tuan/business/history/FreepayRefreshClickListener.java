/*
 * View click handler that closes the free-pay detail page through the held fragment's closePage
 * when it is clicked.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class FreepayRefreshClickListener implements View.OnClickListener {
    final FreepayDetailFragment fragment;

    FreepayRefreshClickListener(FreepayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }
}
