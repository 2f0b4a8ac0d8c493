/*
 * Opens the host's share dialog from the share icon, with no statistics event.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

class ShareClickListener implements View.OnClickListener{
    final DealWebViewFragment host;

    ShareClickListener(DealWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showShareDialog();
    }
}
