/*
 * Retry button handler on the free-pay detail error view. A click sends the record detail request
 * again through the fragment.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class FreepayDetailRetryListener implements View.OnClickListener {
    final FreepayDetailCallback parent;

    FreepayDetailRetryListener(FreepayDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.requestRecordDetail();
    }
}
