/*
 * Retry handler for the reply popup. When the loader exists, it shows the refreshing state and
 * requests the list again, the same steps updateList(true) takes.
 */
package com.baidu.tuan.business.newcomment.reply;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommonReplyPopup popup;

    RetryClickListener(CommonReplyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.pullHelper != null) {
            popup.pullHelper.setRefreshing(true);
            popup.pullHelper.requestData();
        }
    }
}
