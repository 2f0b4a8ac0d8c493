/*
 * Click handler for the title bar's left button. A click only calls closePage on the fragment.
 */
package com.baidu.tuan.business.storecard;

import android.view.View;

class StorecardRetryListener implements View.OnClickListener {
    final StorecardFragment fragment;

    StorecardRetryListener(StorecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
